package unnamed;

/** A screen state change waiting to be dispatched (ScreenStateTracker); cancelled by a later screen off. */
public final class PendingNotify {
    public final boolean screenOn;
    public final long generation;
    public volatile boolean cancelled;

    public PendingNotify(boolean screenOn, long generation) {
        this.screenOn = screenOn;
        this.generation = generation;
    }
}
