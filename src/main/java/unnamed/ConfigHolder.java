/*
 * Holds a non-null source object, plus one shared lazy value wrapping DissolveAction(3).
 */
package unnamed;

public final class ConfigHolder {
    public static final LazyValue DEFAULT_TRANSFORMER;
    public final Object source;

    static {
        DissolveAction action = new DissolveAction(3);
        DEFAULT_TRANSFORMER = new LazyValue(action);
    }

    public ConfigHolder(Object source) {
        // Rejects null with a NullPointerException before the field is stored.
        source.getClass();
        this.source = source;
    }
}
