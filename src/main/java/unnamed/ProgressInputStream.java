/*
 * Input stream wrapper that reports the running total of bytes read to a listener after each
 * successful read. Mode 0 reads straight from the wrapped RawInputStream. Mode 1 goes through
 * FilterInputStream, which also delegates to the wrapped stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class ProgressInputStream extends FilterInputStream {
    /**
     * Cumulative count since construction; the listener is always given this new total, never the
     * size of a single read.
     */
    public long bytesRead;
    public final int mode;
    public final FilterLambda progressListener;

    public ProgressInputStream(final FilterLambda progressListener, final RawInputStream rawInputStream) {
        super(rawInputStream);
        this.mode = 0;
        this.progressListener = progressListener;
    }

    public ProgressInputStream(final BufferedInputStream bufferedInputStream, final FilterLambda progressListener) {
        super(bufferedInputStream);
        this.mode = 1;
        this.progressListener = progressListener;
    }

    @Override
    public final int read() throws IOException {
        switch (this.mode) {
            default: {
                final int read = super.read();
                // 0 is a valid byte, so only -1 at end of stream skips the update.
                if (read >= 0) {
                    this.progressListener.invoke(this.bytesRead+=1);
                }
                return read;
            }
            case 0: {
                final int read2 = this.in.read();
                if (read2 >= 0) {
                    this.progressListener.invoke(this.bytesRead+=1);
                }
                return read2;
            }
        }
    }

    /**
     * FilterInputStream.read(byte[]) calls this method, so reads made through that overload are
     * counted too.
     */
    @Override
    public final int read(final byte[] array, final int n, final int n2) throws IOException {
        switch (this.mode) {
            default: {
                // Throws NullPointerException for a null array before anything is read.
                array.getClass();
                final int read = super.read(array, n, n2);
                long bytesRead = 0;
                // End of stream or a zero-length read leaves the total unchanged and sends no
                // update. Example: reads of 100 and then 50 bytes send 100, then 150.
                if (read > 0) {
                    bytesRead = this.bytesRead;
                    this.bytesRead = bytesRead + read;
                    this.progressListener.invoke(bytesRead + read);
                }
                return read;
            }
            case 0: {
                array.getClass();
                final int read2 = this.in.read(array, n, n2);
                if (read2 > 0) {
                    this.progressListener.invoke(this.bytesRead+=read2);
                }
                return read2;
            }
        }
    }
}
