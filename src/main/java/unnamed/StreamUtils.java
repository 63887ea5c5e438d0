package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying as Kotlin's InputStream.copyTo does it. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Copies the rest of the input to the output in chunks of bufferSize; returns the bytes copied. */
    public static long copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long copied = 0L;
        int read;
        while ((read = input.read(buffer)) >= 0) {
            output.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }

    /** Reads the rest of the input and drops it; returns how many bytes were read. */
    public static long consume(InputStream input) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0L;
        int read;
        while ((read = input.read(buffer)) >= 0) {
            count += read;
        }
        return count;
    }

    /** The rest of the input, read to its end (Kotlin's InputStream.readBytes). */
    public static byte[] readBytes(InputStream input) throws IOException {
        return input.readAllBytes();
    }
}
