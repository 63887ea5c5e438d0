package unnamed;

/** A timer of ScreenStateTracker that waits for the screen; a screen off deactivates it. */
public final class PendingTimer {
    public volatile boolean active = true;
}
