/*
 * Wraps an input stream, adds the number of bytes read through it to a public count, and leaves
 * the wrapped stream open when closed.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {
    public long count = 0;

    public CountingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    // Leaves the wrapped stream open.
    @Override
    public final void close() {
    }

    @Override
    public final int read() throws IOException {
        int read = this.in.read();
        if (read != -1) {
            long j = this.count;
            // A negative count is never updated, so setting it below zero stops counting.
            if (j >= 0) {
                this.count = j + 1;
            }
        }
        return read;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read = this.in.read(bArr, i, i2);
        // End of stream (-1) and zero-length reads add nothing; reading 512 bytes from a count of
        // 100 gives 612.
        if (read > 0) {
            long j = this.count;
            if (j >= 0) {
                this.count = j + read;
            }
        }
        return read;
    }
}
