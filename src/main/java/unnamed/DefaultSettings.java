package unnamed;

/** The settings a graph starts with, taken from the session's current value. */
public final class DefaultSettings {
    public final ResultValue source;

    public DefaultSettings(ResultValue source) {
        this.source = source;
    }
}
