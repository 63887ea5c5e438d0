package unnamed;

/**
 * An int shared between threads (ValueBoxes.boxInt).
 */
public final class IntBox {
    public volatile int value;
}
