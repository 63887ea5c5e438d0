package unnamed;

import java.io.IOException;

/** Reads bytes from a source: up to length bytes into the buffer; -1 at the end of the input. */
public interface DataReader {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
