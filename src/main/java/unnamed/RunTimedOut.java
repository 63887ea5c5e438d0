package unnamed;

/** The task ran out of time; [beforeStart] when it never got to run. */
public final class RunTimedOut extends RunResult {
    public final boolean beforeStart;

    public RunTimedOut(boolean beforeStart) {
        this.beforeStart = beforeStart;
    }
}
