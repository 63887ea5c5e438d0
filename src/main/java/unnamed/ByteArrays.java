/*
 * Null-tolerant byte array helpers: cloning, and a hash seeded with length plus one that folds
 * bytes from last to first as times 257, then XOR byte.
 */
package unnamed;

public abstract class ByteArrays {

    public static byte[] copyBytes(byte[] input) {
        return input == null ? null : input.clone();
    }

    public static int hashBytes(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }

        int result = bytes.length + 1;
        for (int i = bytes.length - 1; i >= 0; i--) {
            result = (result * 257) ^ bytes[i];
        }
        return result;
    }
}
