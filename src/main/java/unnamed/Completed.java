package unnamed;

/** The step finished in time with its value. */
public final class Completed implements TimedResult {
    public final Object value;

    public Completed(Object value) {
        this.value = value;
    }
}
