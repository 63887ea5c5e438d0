package unnamed;

/** An event of audio playback, as told to its listener. */
public final class PlaybackEvent {
    public static final int FINISHED = 0;

    public final int event;

    public PlaybackEvent(int event) {
        this.event = event;
    }
}
