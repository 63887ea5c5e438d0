package unnamed;

/**
 * The audio track releases still running on a background thread (media3's DefaultAudioSink
 * release count), guarded by lock. While any is pending, a failing audio track init is retried
 * without setting a deadline.
 */
public final class AudioTrackReleases {
    public static final Object lock = new Object();
    public static int pending;

    private AudioTrackReleases() {
    }
}
