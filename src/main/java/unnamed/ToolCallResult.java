package unnamed;

/** The result of a phone tool step: a value ({@link ValueHolder3}) or a message for the model ({@link ValueHolder2}). */
public interface ToolCallResult {
}
