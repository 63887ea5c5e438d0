// Stands in for BouncyCastle's package-private org.bouncycastle.asn1.IndefiniteLengthInputStream
// (served, but not reachable from this package): the contents of an indefinite-length encoding,
// which end at the two end-of-contents octets 00 00.
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class IndefiniteLengthInput extends InputStream {
    private final InputStream in;
    public final int limit;
    private int b1;
    private int b2;
    private boolean eofReached;
    /** Whether 00 00 ends this stream; cleared while a nested object is being parsed. */
    public boolean eofOn00 = true;

    public IndefiniteLengthInput(InputStream in, int limit) throws IOException {
        this.in = in;
        this.limit = limit;
        this.b1 = in.read();
        this.b2 = in.read();
        if (this.b2 < 0) {
            throw new EOFException();
        }
        checkForEof();
    }

    public void setEofOn00(boolean eofOn00) {
        this.eofOn00 = eofOn00;
        if (eofOn00) {
            checkForEof();
        }
    }

    /** True once the end-of-contents octets were reached; the enclosing stream then looks for its own. */
    public boolean checkForEof() {
        if (!this.eofReached && this.eofOn00 && this.b1 == 0 && this.b2 == 0) {
            this.eofReached = true;
            if (this.in instanceof IndefiniteLengthInput) {
                ((IndefiniteLengthInput) this.in).setEofOn00(true);
            }
        }
        return this.eofReached;
    }

    @Override
    public int read() throws IOException {
        if (checkForEof()) {
            return -1;
        }
        int next = this.in.read();
        if (next < 0) {
            throw new EOFException();
        }
        int value = this.b1;
        this.b1 = this.b2;
        this.b2 = next;
        return value;
    }
}
