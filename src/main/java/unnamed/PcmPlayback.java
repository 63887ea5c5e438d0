package unnamed;

import android.media.AudioTrack;
import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One streamed speech playback: 16-bit mono PCM chunks written from Dart are queued and played by
 * its thread (CleanupTask kind 18) on an AudioTrack. {@link #bytesQueued} counts the bytes not yet
 * handed to the track; {@link #END_MARKER} ends the stream after what was queued before it.
 */
public final class PcmPlayback {
    public static final byte[] END_MARKER = new byte[0];

    public final String id;
    public final int sampleRate;
    public final boolean call;
    public final boolean levels;
    public final Handler handler;
    public final BackgroundStateNotifier listener;
    public final AtomicLong bytesQueued = new AtomicLong();
    public final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    public int bufferBytes;
    public volatile AudioTrack track;
    public volatile boolean paused;
    public volatile boolean ended;
    public volatile boolean active = true;
    public volatile boolean playing;
    public volatile boolean stopped;
    public volatile boolean ducked;

    public PcmPlayback(String id, int sampleRate, boolean call, boolean levels, Handler handler, BackgroundStateNotifier listener) {
        this.id = id;
        this.sampleRate = sampleRate;
        this.call = call;
        this.levels = levels;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Drops what is still queued and ends the playback; its thread reports it "stopped". Safe to
     * repeat.
     */
    public final void stop() {
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        this.queue.clear();
        this.bytesQueued.set(0L);
        this.queue.offer(END_MARKER);
        AudioTrack track = this.track;
        if (track != null) {
            try {
                track.pause();
                track.flush();
            } catch (Throwable error) {
                Failures.recordFailure(error);
            }
        }
    }

    /**
     * A paused playback keeps its queue; writes are refused until it resumes.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
        AudioTrack track = this.track;
        if (track == null || this.stopped) {
            return;
        }
        try {
            if (paused) {
                track.pause();
            } else if (this.playing) {
                track.play();
            }
        } catch (Throwable error) {
            Failures.recordFailure(error);
        }
    }

    /**
     * Ducked speech plays at a quarter of its volume.
     */
    public final void setDucked(boolean on) {
        this.ducked = on;
        AudioTrack track = this.track;
        if (track != null) {
            try {
                track.setVolume(on ? 0.25f : 1.0f);
            } catch (Throwable error) {
                Failures.recordFailure(error);
            }
        }
    }
}
