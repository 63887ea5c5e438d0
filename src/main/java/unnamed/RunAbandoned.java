package unnamed;

/** The run's result is no longer wanted: the executor moved to a newer generation, or the caller was interrupted. */
public final class RunAbandoned extends RunResult {
    public static final RunAbandoned INSTANCE = new RunAbandoned();

    private RunAbandoned() {
    }
}
