package unnamed;

/** The task returned [value] within its budget. */
public final class RunSucceeded extends RunResult {
    public final Object value;

    public RunSucceeded(Object value) {
        this.value = value;
    }
}
