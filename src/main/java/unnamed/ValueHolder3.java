package unnamed;

/** A tool step's value. */
public final class ValueHolder3 implements ToolCallResult {
    public final Object value;

    public ValueHolder3(Object value) {
        this.value = value;
    }
}
