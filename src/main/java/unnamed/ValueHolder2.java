package unnamed;

/**
 * Wraps any value as an ActionOutcome, and null is not rejected.
 */
public final class ValueHolder2 implements ActionOutcome {
    public final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }
}
