package unnamed;

/**
 * Wraps any value as a ToolCallResult (a message for the model), and null is not rejected.
 */
public final class ValueHolder2 implements ToolCallResult {
    public final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }
}
