package unnamed;

/**
 * Computes its value from the initializer the first time it is read while
 * the value is UNSET, then drops the initializer.
 */
public final class LazyValue3 implements ValueProvider
{
    public static final Object UNSET = new Object();

    public volatile Object value;
    public volatile KeyGroup initializer;

    @Override
    public final Object get()
    {
        Object v = value;
        // Racing readers may both run the initializer. A null initializer means another reader
        // finished, and value was written before it was cleared.
        if (v == UNSET)
        {
            KeyGroup initializer = this.initializer;
            if (initializer == null)
                return value;
            v = initializer.get();
            value = v;
            this.initializer = null;
        }
        return v;
    }
}
