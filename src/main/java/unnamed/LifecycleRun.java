package unnamed;

/** One skill run of the runtime: the session and the run it belongs to. */
public final class LifecycleRun {
    public final String sessionId;
    public final String runId;

    public LifecycleRun(String sessionId, String runId) {
        this.sessionId = sessionId;
        this.runId = runId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LifecycleRun)) {
            return false;
        }
        LifecycleRun run = (LifecycleRun) other;
        return Equality.areEqual(sessionId, run.sessionId) && Equality.areEqual(runId, run.runId);
    }

    @Override
    public int hashCode() {
        return (sessionId == null ? 0 : sessionId.hashCode()) * 31 + (runId == null ? 0 : runId.hashCode());
    }
}
