package unnamed;

/** How a timed step ended: {@link Completed}, {@link TimedOut}, {@link Crashed} or {@link TimedResults#STOPPED}. */
public interface TimedResult {
}
