package unnamed;

/**
 * A player's playback state: its timeline and current period, the state (1 idle, 2 buffering,
 * 3 ready, 4 ended), whether it plays when ready, and why playback is suppressed (0 for not).
 */
public final class PlayerState {
    public MediaTimeline timeline = MediaTimeline.EMPTY;
    public MediaPeriodKey periodId = new MediaPeriodKey(null, -1, -1);
    public int state = 1;
    public boolean playWhenReady;
    public int suppressionReason;
}
