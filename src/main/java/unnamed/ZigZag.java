/*
 * Zig-zag decoding for 32- and 64-bit values.
 */
package unnamed;

public abstract class ZigZag {
    public static int decodeZigZag32(int value) {
        // Zig-zag decoding: maps 0, 1, 2, 3, 4 back to 0, -1, 1, -2, 2.
        return value >>> 1 ^ -(value & 1);
    }

    public static long decodeZigZag64(long value) {
        // Same formula in 64 bits: 5 decodes to -3.
        return value >>> 1 ^ -(value & 1);
    }
}
