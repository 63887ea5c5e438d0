package unnamed;

/** A companion skill run the RunTracker follows: its session and run ids and what it has done so far. */
public final class TrackedRun {
    public final String sessionId;
    public final String runId;
    public final TrackedRunSession session = new TrackedRunSession();
    /** Why the run ended ("other", "unknown", ...); null while it runs. */
    public volatile String endReason;

    public TrackedRun(String sessionId, String runId) {
        this.sessionId = sessionId;
        this.runId = runId;
    }
}
