package unnamed;

public enum TraversalOrder {
    TOP_DOWN,
    BOTTOM_UP;

    /**
     * Wraps values() once when the class loads.
     */
    private static final fm0 $ENTRIES = new gm0(values());
}
