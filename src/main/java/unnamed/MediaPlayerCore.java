/*
 * Builds the core player state from a MediaClockSwitcher. The builder supplies the context, the
 * required VideoGraphFactoryHolder, the tunneling flag and the MediaClock. The track renderer map,
 * the listener set and the bandwidth meter start empty or new. A SessionManager is built from the
 * builder's clock source together with the same MediaClock, and time, index and state start at
 * fixed defaults.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArraySet;

public final class MediaPlayerCore {

    public HandlerMessenger playlist;
    public Pair pendingFrame;
    public int selectedTrack;
    public final Context context;
    public BandwidthMeter bandwidthMeter;
    public final VideoGraphFactoryHolder listener;
    public final SparseArray trackRenderers;
    public final boolean isTunneling;
    public final MediaClock loadControl;
    public final SessionManager sessionManager;
    public final CopyOnWriteArraySet listeners;
    public long unsetTimeUs;
    public int pendingIndex;
    public int playbackState;

    public MediaPlayerCore(MediaClockSwitcher builder) {
        this.context = (Context) builder.stateCheck;
        this.bandwidthMeter = new BandwidthMeter();
        VideoGraphFactoryHolder audioOutputProvider = (VideoGraphFactoryHolder) builder.fallbackCheck;

        // Construction fails here when the builder has no fallbackCheck value. The other builder
        // fields are taken without such a check.
        Assertions.checkNotNull(audioOutputProvider);
        this.listener = audioOutputProvider;
        this.trackRenderers = new SparseArray();

        PlaybackSpeed speed = PlaybackSpeeds.DEFAULT;
        ImmutableList emptyList = ImmutableList.EMPTY;
        boolean closed = builder.closed;

        this.isTunneling = closed;

        MediaClock loadControl = (MediaClock) builder.mediaClock;
        this.loadControl = loadControl;
        this.sessionManager = new SessionManager((ClockSource) builder.openedCheck, loadControl);

        // A CopyOnWriteArraySet lets listeners be iterated while others are added or removed,
        // without a ConcurrentModificationException.
        this.listeners = new CopyOnWriteArraySet();

        FormatBuilder formatBuilder = new FormatBuilder();
        new DecoderFormat(formatBuilder);

        // The value equals Long.MIN_VALUE + 1. pendingIndex starts at -1 and playbackState at 0.
        this.unsetTimeUs = -9223372036854775807L;
        this.pendingIndex = -1;
        this.playbackState = 0;
    }
}
