/*
 * Contract for turning an input byte array and two integers into a byte array.
 */
package unnamed;

public interface ByteTransform {
    byte[] transform(int first, int second, byte[] input);
}
