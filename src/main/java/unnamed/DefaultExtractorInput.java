package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * An ExtractorInput over a stream that can also peek ahead: peeked bytes are kept in a buffer and
 * handed out first by later reads. peekBufferPosition is how far the current peek has gone; setting
 * it to 0 starts the next peek again at the read position.
 */
public final class DefaultExtractorInput implements ExtractorInput {
    public final InputStream source;
    public long position;
    public byte[] peekBuffer;
    public int peekBufferPosition;
    public int peekBufferLength;

    public DefaultExtractorInput(InputStream source, long position) {
        this.source = source;
        this.position = position;
        this.peekBuffer = new byte[65536];
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count;
        if (this.peekBufferLength > 0) {
            count = Math.min(length, this.peekBufferLength);
            System.arraycopy(this.peekBuffer, 0, buffer, offset, count);
            this.peekBufferLength -= count;
            System.arraycopy(this.peekBuffer, count, this.peekBuffer, 0, this.peekBufferLength);
            this.peekBufferPosition = Math.max(0, this.peekBufferPosition - count);
        } else {
            count = this.source.read(buffer, offset, length);
            if (count == -1) {
                return -1;
            }
        }
        this.position += count;
        return count;
    }

    /**
     * Moves the peek position on by length bytes, reading them into the peek buffer. At the end of
     * the input it returns false when allowEndOfInput is set, and throws EOFException otherwise.
     */
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        int required = this.peekBufferPosition + length;
        if (required > this.peekBuffer.length) {
            this.peekBuffer = Arrays.copyOf(this.peekBuffer, Math.max(required, this.peekBuffer.length * 2));
        }
        while (this.peekBufferLength < required) {
            int count = this.source.read(this.peekBuffer, this.peekBufferLength, required - this.peekBufferLength);
            if (count == -1) {
                if (allowEndOfInput) {
                    return false;
                }
                throw new EOFException();
            }
            this.peekBufferLength += count;
        }
        this.peekBufferPosition = required;
        return true;
    }

    @Override
    public void resetPeekPosition() {
        this.peekBufferPosition = 0;
    }

    /** Peeks length bytes into target; see advancePeekPosition for the end of the input. */
    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(this.peekBuffer, this.peekBufferPosition - length, target, offset, length);
        return true;
    }
}
