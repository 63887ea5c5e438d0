/*
 * Callback contract: given a byte buffer, a start offset and a received byte count, it returns an
 * int.
 */
package unnamed;

public interface TextReader {
    int process(int startOffset, int receivedBytes, byte[] buffer);
}
