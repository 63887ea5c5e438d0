package unnamed;

/**
 * The pet's settings and the facts update() plans from: the pet state Dart pushed, the bubble
 * queue, activity times, and what was true at the last pass.
 */
public final class PetSettings {
    public boolean enabled;
    public boolean alwaysShow;
    public long snoozedUntil;
    public State pet;
    public final PendingPairHolder bubbleQueue = new PendingPairHolder(0, false);
    public long quietSince;
    public long lastActiveAt;
    public boolean appOnScreen;
    public boolean windowAllowed;
    public boolean packLoaded;
    public boolean phoneTask;
    public boolean hostServiceActive;
    public boolean screenUsable;
    public boolean askPending;
    public boolean wasVisible;
    /** A show that was asked for and when; a new channel session drops it. */
    public Object pendingTrigger;
    public long triggerAt;

    /** The user touched the pet: it counts as active now. */
    public final void markActivity(long now) {
        lastActiveAt = now;
        quietSince = now;
    }

    /** Whether this app is on screen; coming to it counts as activity. */
    public final void update(long now, boolean appOnScreen) {
        this.appOnScreen = appOnScreen;
        if (appOnScreen) {
            lastActiveAt = now;
        }
    }

    /** A plan that hides the pet for the given reason, until the given time. */
    public static OverlayPlan plan(PetSettings settings, String reason, Long untilMs, int mask) {
        return new OverlayPlan(OverlayState.HIDDEN, false, false, null, untilMs, reason);
    }
}
