package unnamed;

public abstract class PairFactory {
    /**
     * Builds an ObjectPair holding the two values in the given order.
     */
    public static final ObjectPair pairOf(Object left, Object right) {
        return new ObjectPair(left, right);
    }
}
