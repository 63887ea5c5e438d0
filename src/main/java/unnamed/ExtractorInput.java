package unnamed;

import java.io.IOException;

/** The bytes an Extractor reads: read returns the count read, or -1 at the end of the input. */
public interface ExtractorInput {
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** Peeks length bytes after the peek position into target; at the end of the input returns false when allowEndOfInput is set, else throws EOFException. */
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    /** Starts the next peek again at the read position. */
    void resetPeekPosition();

    /** Reads exactly length bytes into target; EOFException when the input ends first. */
    default void readFully(byte[] target, int offset, int length) throws IOException {
        while (length > 0) {
            int count = read(target, offset, length);
            if (count < 0) {
                throw new java.io.EOFException();
            }
            offset += count;
            length -= count;
        }
    }

    /** Skips exactly length bytes; EOFException when the input ends first. */
    default void skipFully(int length) throws IOException {
        readFully(new byte[length], 0, length);
    }
}
