package unnamed;

import java.nio.ByteBuffer;

/**
 * Receives one message buffer together with the reply to answer it on.
 */
public interface BufferReceiver {
    void writeBuffer(ByteBuffer byteBuffer, BinaryMessenger.BinaryReply reply);
}
