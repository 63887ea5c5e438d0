package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure), and for the
 * capacity growth that BertWordPieceTokenizer calls under the same name: the new capacity of an
 * array of oldCapacity that must hold minCapacity, grown by half plus one and at least minCapacity.
 */
public final class il4 {
    private il4() {
    }

    public static int a(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new IllegalArgumentException("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }
}
