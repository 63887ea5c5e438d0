package unnamed;

import java.io.InputStream;

/**
 * Stands in for XZ for Java's FilterDecoder: opens the decoding stream of one filter and tells how
 * much memory (KiB) it needs.
 */
public interface StreamDecoder {
    int getMemoryUsage();

    InputStream openInputStream(InputStream inputStream, BufferPool bufferPool);
}
