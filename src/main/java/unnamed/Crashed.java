package unnamed;

/** The step threw. */
public final class Crashed implements TimedResult {
    public final Throwable error;

    public Crashed(Throwable error) {
        this.error = error;
    }
}
