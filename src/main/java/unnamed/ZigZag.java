package unnamed;

public abstract class ZigZag {
    public static int encodeZigZag32(int value) {
        // This maps 0, 1, 2, 3, 4 to 0, -1, 1, -2, 2.
        return value >>> 1 ^ -(value & 1);
    }

    public static long encodeZigZag64(long value) {
        return value >>> 1 ^ -(value & 1);
    }
}
