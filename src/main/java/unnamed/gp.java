package unnamed;

import java.nio.ByteBuffer;

/**
 * Receives one message buffer together with the reply to answer it on.
 */
public interface gp {
    void writeBuffer(ByteBuffer byteBuffer, BinaryMessenger.BinaryReply reply);
}
