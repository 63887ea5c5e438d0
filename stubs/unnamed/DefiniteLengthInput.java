// Stands in for BouncyCastle's package-private org.bouncycastle.asn1.DefiniteLengthInputStream
// (served, but not reachable from this package): exactly length octets of contents.
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class DefiniteLengthInput extends InputStream {
    private final InputStream in;
    /** The limit handed on to the parsers of nested objects. */
    public final int limit;
    private int remaining;

    public DefiniteLengthInput(InputStream in, int length, int limit) {
        if (length < 0) {
            throw new IllegalArgumentException("negative lengths not allowed");
        }
        this.in = in;
        this.limit = limit;
        this.remaining = length;
        if (length == 0) {
            endReached();
        }
    }

    private void endReached() {
        // the enclosing indefinite-length stream may end right after this object
        if (this.in instanceof IndefiniteLengthInput) {
            ((IndefiniteLengthInput) this.in).setEofOn00(true);
        }
    }

    @Override
    public int read() throws IOException {
        if (this.remaining == 0) {
            return -1;
        }
        int next = this.in.read();
        if (next < 0) {
            throw new EOFException("DEF length object truncated by " + this.remaining);
        }
        if (--this.remaining == 0) {
            endReached();
        }
        return next;
    }

    /** Reads all remaining contents octets. */
    public byte[] toByteArray() throws IOException {
        byte[] bytes = new byte[this.remaining];
        int offset = 0;
        while (offset < bytes.length) {
            int count = this.in.read(bytes, offset, bytes.length - offset);
            if (count < 0) {
                throw new EOFException("DEF length object truncated by " + (bytes.length - offset));
            }
            offset += count;
        }
        this.remaining = 0;
        endReached();
        return bytes;
    }
}
