// Stands in for Flutter's embedding role io.flutter.plugin.common.BinaryMessenger: the byte
// message pipe between the platform side and the Dart side, one handler per channel name.
package unnamed;

import java.nio.ByteBuffer;

/**
 * Sends binary messages on named channels and registers the handler of a channel. A message
 * written by a codec is taken from its start up to its position, as Flutter's engine takes it;
 * the receiver gets it at position 0.
 */
public interface BinaryMessenger {
    /**
     * A queue on which a handler runs instead of the thread the message arrives on; made by
     * {@link #makeBackgroundTaskQueue()}.
     */
    interface TaskQueue {
    }

    /**
     * Handles a message arriving on a channel; the reply goes through {@code reply} exactly once.
     */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /**
     * Receives the reply to a sent message; a null reply means no handler answered.
     */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    /**
     * Makes a serial queue running on a background thread.
     */
    TaskQueue makeBackgroundTaskQueue();

    /**
     * Sends a message, expecting no reply.
     */
    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /**
     * Sends a message; the reply, or null when nothing handles the channel, goes to
     * {@code callback}.
     */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /**
     * Registers the handler of a channel, replacing the earlier one; null removes it.
     */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /**
     * Registers the handler of a channel to run on {@code taskQueue} (null: on the arriving
     * thread).
     */
    void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);
}
