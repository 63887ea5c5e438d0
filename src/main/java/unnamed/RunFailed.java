package unnamed;

/** The task threw [error], or could not be submitted. */
public final class RunFailed extends RunResult {
    public final Throwable error;

    public RunFailed(Throwable error) {
        this.error = error;
    }
}
