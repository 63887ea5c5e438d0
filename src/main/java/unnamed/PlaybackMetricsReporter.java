package unnamed;

import android.media.metrics.PlaybackSession;

/**
 * Reports the events of one playback to the platform's media metrics through its playback
 * session.
 */
public final class PlaybackMetricsReporter {
    public final PlaybackSession playbackSession;
    /** The video format to report once its size is known. */
    public CameraProviderFactory pendingVideoFormat;
    /** The playback error to report with the playback's next metrics. */
    public PlayerError error;

    public PlaybackMetricsReporter(PlaybackSession playbackSession) {
        this.playbackSession = playbackSession;
    }
}
