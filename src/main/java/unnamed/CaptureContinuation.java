package unnamed;

/**
 * Where an editor capture left off: the runner, its update time and deadline (uptime ms), and when
 * the captured screen was first and last seen.
 */
public final class CaptureContinuation {
    public final AccessibilityActionRunner runner;
    public final long updateTime;
    public final long deadline;
    public final Long firstSeen;
    public final Long lastSeen;

    public CaptureContinuation(AccessibilityActionRunner runner, long updateTime, long deadline, Long firstSeen, Long lastSeen) {
        this.runner = runner;
        this.updateTime = updateTime;
        this.deadline = deadline;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
    }
}
