package unnamed;

public abstract class PairFactory {
    /**
     * Builds an l02 holding the two values in the given order.
     */
    public static final l02 pairOf(Object left, Object right) {
        return new l02(left, right);
    }
}
