package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** A data reader read as an input stream. */
public final class DataReaderInputStream extends InputStream {
    public final DataReader reader;
    private final byte[] single = new byte[1];

    public DataReaderInputStream(DataReader reader) {
        this.reader = reader;
    }

    @Override
    public final int read() throws IOException {
        int count = read(single, 0, 1);
        return count == -1 ? -1 : single[0] & 0xFF;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        int count;
        do {
            count = reader.read(buffer, offset, length);
        } while (count == 0);
        return count;
    }
}
