package unnamed;

/**
 * Holds one value handed to a provider's consumer.
 */
public final class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
