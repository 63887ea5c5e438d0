/*
 * Reads and writes length-prefixed frames on raw streams: a 4-byte big-endian length, then that
 * many payload bytes, at most MAX. syncToMagic skips input up to the marker, and read returns null
 * at a clean end of stream, on truncation or on a bad length. Checked IOExceptions escape
 * unchecked through sneakyThrow.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.Failures;
import unnamed.Logger3;

public final class Frames {
    // Marker bytes preceding each frame stream ("DSHV")
    private static final byte[] MAGIC = {68, 83, 72, 86};
    public static final int MAX = 8388608;
    public static final Frames INSTANCE = new Frames();

    public static final byte[] getMAGIC() {
        return MAGIC;
    }

    public static final byte[] read(InputStream in) {
        byte[] readFully = readFully(in, 4);
        if (readFully == null) {
            return null;
        }
        // Big-endian decode: bytes 0, 0, 1, 0 give 256. A first byte of 128 or more makes the int
        // negative, which the range check below rejects.
        int i = (((readFully[0] & 255) << 24) | ((readFully[1] & 255) << 16) | ((readFully[2] & 255) << 8)) | (readFully[3] & 255);
        // A length of 0 is accepted and yields an empty array, because readFully reads nothing
        // when n is 0.
        if (i >= 0 && i <= 8388608) {
            byte[] readFully2 = readFully(in, i);
            if (readFully2 != null) {
                return readFully2;
            }
            Logger3.fail("truncated frame");
            return null;
        }
        Logger3.fail(Failures.concat(i, "bad frame length "));
        return null;
    }

    public static final void write(OutputStream out, byte[] data) {
        try {
            if (data.length > 8388608) {
                Logger3.reject("frame too large");
                return;
            }
            byte[] bArr = {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length};
            out.write(bArr);
            out.write(data);
            // Flushing pushes each frame out at once instead of leaving it in a buffered stream.
            out.flush();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private static final byte[] readFully(InputStream in, int n) {
        try {
            int read;
            byte[] bArr = new byte[n];
            int i = 0;
            while (i < n) {
                read = in.read(bArr, i, n - i);
                // End of stream before any byte gives a quiet null, as at a clean close between
                // frames. After a partial read it is logged as truncated.
                if (read < 0) {
                    if (i == 0) {
                        return null;
                    }
                    Logger3.fail("truncated");
                    return null;
                }
                i += read;
            }
            return bArr;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static final boolean syncToMagic(InputStream in) {
        try {
            int i = 0;
            while (i < MAGIC.length) {
                int read = in.read();
                if (read < 0) {
                    return false;
                }
                byte b = (byte) read;
                if (b == MAGIC[i]) {
                    i++;
                } else {
                    // On a mismatch the match restarts, keeping credit for the byte if it equals
                    // the first marker byte. For example, input 68, 68, 83, 72, 86 resyncs at the
                    // second 68 and returns true.
                    i = b == MAGIC[0] ? 1 : 0;
                }
            }
            return true;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private Frames() {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
