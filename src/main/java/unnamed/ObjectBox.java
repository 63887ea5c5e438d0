package unnamed;

/**
 * A reference shared between threads (ValueBoxes.boxObject).
 */
public final class ObjectBox {
    public volatile Object value;
}
