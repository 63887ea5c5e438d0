package unnamed;

import java.io.IOException;

/** The bytes an Extractor reads: read returns the count read, or -1 at the end of the input. */
public interface ExtractorInput {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
