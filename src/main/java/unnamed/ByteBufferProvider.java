/*
 * Exposes a ByteBuffer together with an int offset and an int limit.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteBufferProvider {
    int getOffset();

    int getLimit();

    ByteBuffer getByteBuffer();
}
