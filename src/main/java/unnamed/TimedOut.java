package unnamed;

/** The step did not finish in time; busy when it never ran because an earlier step had not ended or no budget was left. */
public final class TimedOut implements TimedResult {
    public final boolean busy;

    public TimedOut(boolean busy) {
        this.busy = busy;
    }
}
