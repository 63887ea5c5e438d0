package unnamed;

/**
 * Asks its factory once, on the first read, and hands the same value back on every later read.
 * Reads from several threads share the one value.
 */
public final class CachedProvider implements ValueProvider {
    private static final Object UNSET = new Object();

    public volatile ValueProvider factory;
    public volatile Object value = UNSET;

    public CachedProvider(ValueProvider factory) {
        this.factory = factory;
    }

    @Override
    public final Object getValue() {
        Object result = this.value;
        if (result == UNSET) {
            synchronized (this) {
                result = this.value;
                if (result == UNSET) {
                    result = this.factory.getValue();
                    this.value = result;
                    // The factory is dropped so what it holds can be collected.
                    this.factory = null;
                }
            }
        }
        return result;
    }
}
