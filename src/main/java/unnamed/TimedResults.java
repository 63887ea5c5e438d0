package unnamed;

/** The step was stopped: the user stopped the round, or its thread was interrupted. */
public final class TimedResults implements TimedResult {
    public static final TimedResults STOPPED = new TimedResults();

    private TimedResults() {
    }
}
