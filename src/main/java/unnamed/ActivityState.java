package unnamed;

/** The overlay's activity: whether it may act, whether it is held back, and until when it stays quiet. */
public final class ActivityState {
    public volatile boolean enabled = true;
    public volatile boolean suppressed;
    public volatile long quietUntil;
    public volatile long lastSeen;

    public final void record(long now) {
        lastSeen = now;
    }
}
