// Stands in for Flutter's embedding role io.flutter.plugin.common.MessageCodec: turns a message
// into the bytes sent on a channel and back.
package unnamed;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    /**
     * Encodes a message; the bytes run from the buffer's start to its position. Null may encode
     * to null.
     */
    ByteBuffer encodeMessage(T message);

    /**
     * Decodes the bytes from the buffer's position to its limit; a null buffer decodes to null.
     */
    T decodeMessage(ByteBuffer message);
}
