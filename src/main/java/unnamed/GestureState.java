package unnamed;

/**
 * entries wraps values(), so its order is the declaration order.
 */
public enum GestureState {
    IDLE,
    PRESSED,
    FILLING,
    FIRED,
    DRAGGING;

    private static final fm0 entries = new gm0(values());
}
