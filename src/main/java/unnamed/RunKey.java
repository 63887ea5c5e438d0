package unnamed;

import java.util.Objects;

/** A companion run: the companion chat session ("companion:...") and the run within it. */
public final class RunKey {
    public final String sessionId;
    public final String runId;

    public RunKey(String sessionId, String runId) {
        this.sessionId = sessionId;
        this.runId = runId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RunKey && sessionId.equals(((RunKey) other).sessionId)
                && runId.equals(((RunKey) other).runId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionId, runId);
    }
}
