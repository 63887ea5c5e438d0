package unnamed;

/** One screen attribute: its value and where it came from (null when unknown). */
public final class AttributeValue {
    public final Object value;
    public final AttributeOrigin origin;

    public AttributeValue(Object value, AttributeOrigin origin) {
        this.value = value;
        this.origin = origin;
    }
}
