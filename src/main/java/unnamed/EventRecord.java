package unnamed;

/** What a capture event asks of a camera: whether its mode is supported, and the mode. */
public final class EventRecord {
    public final ValueProvider support;
    public final ValueProvider mode;
    /** The event's parameters and extras (maps), when it carries any. */
    public ValueProvider params;
    public ValueProvider extras;

    public EventRecord(ValueProvider support, ValueProvider mode) {
        this.support = support;
        this.mode = mode;
    }
}
