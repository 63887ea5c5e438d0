// Stands in for Flutter's embedding role io.flutter.embedding.engine.dart.DartExecutor (with its
// DartMessenger): the engine's binary messenger. There is no Dart VM here; whoever plays the Dart
// side (the start command, a test) sends and listens through this class in the same process.
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers channel messages in process between the platform side (the plug-ins) and the Dart
 * side.
 * <ul>
 * <li>The executor itself: {@link #setMessageHandler} registers a platform handler, as Flutter's
 * {@code new MethodChannel(engine.getDartExecutor(), name)} does; {@link #send} plays a message
 * from Dart and delivers it to the platform handler of the channel, whose reply comes back to the
 * sender.</li>
 * <li>{@link #getBinaryMessenger()}: the platform's messenger, handed to plug-ins by their
 * binding. Its handlers are platform handlers; what it sends (a plug-in's invokeMethod, stream
 * events) goes to the Dart side.</li>
 * <li>{@link #getDartMessenger()}: the Dart side's messenger. What it sends goes to the platform
 * handlers; its handlers receive what the platform sends.</li>
 * </ul>
 * A message with no handler on the receiving side is answered with a null reply. A handler
 * registered without a task queue runs on the sending thread; with one, on that queue's thread.
 */
public final class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartMessenger";

    private final Map<String, HandlerEntry> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, HandlerEntry> dartHandlers = new ConcurrentHashMap<>();
    private final BinaryMessenger platformMessenger = new SideMessenger(platformHandlers, dartHandlers);
    private final BinaryMessenger dartMessenger = new SideMessenger(dartHandlers, platformHandlers);
    private volatile DartEntrypoint executedEntrypoint;

    /**
     * Marks the Dart entrypoint as started; the Dart side itself is played through
     * {@link #getDartMessenger()}. An executor runs one entrypoint only.
     */
    public void executeDartEntrypoint(DartEntrypoint entrypoint, java.util.List<String> dartEntrypointArgs) {
        if (executedEntrypoint != null) {
            android.util.Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        executedEntrypoint = entrypoint;
    }

    public boolean isExecutingDart() {
        return executedEntrypoint != null;
    }

    /**
     * The platform side's messenger: plug-ins register their handlers on it, and what they send
     * on it reaches the Dart side.
     */
    public BinaryMessenger getBinaryMessenger() {
        return platformMessenger;
    }

    /**
     * The Dart side's messenger: what it sends reaches the platform handlers, and its handlers
     * receive the platform's method calls and stream events.
     */
    public BinaryMessenger getDartMessenger() {
        return dartMessenger;
    }

    @Override
    public TaskQueue makeBackgroundTaskQueue() {
        return new SerialTaskQueue();
    }

    /**
     * Plays a message from the Dart side: the platform handler of the channel gets it.
     */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(platformHandlers, channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        register(platformHandlers, channel, handler, null);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        register(platformHandlers, channel, handler, taskQueue);
    }

    private static void register(Map<String, HandlerEntry> handlers, String channel, BinaryMessageHandler handler,
                                 TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
            return;
        }
        if (taskQueue != null && !(taskQueue instanceof SerialTaskQueue)) {
            throw new IllegalArgumentException(
                    "Unrecognized TaskQueue, use BinaryMessenger to create your TaskQueue (ex makeBackgroundTaskQueue).");
        }
        handlers.put(channel, new HandlerEntry(handler, (SerialTaskQueue) taskQueue));
    }

    private static void deliver(Map<String, HandlerEntry> handlers, String channel, ByteBuffer message,
                                BinaryReply callback) {
        HandlerEntry entry = handlers.get(channel);
        Reply reply = new Reply(callback);
        if (entry == null) {
            // Nothing listens on the channel: the sender gets an empty reply.
            reply.reply(null);
            return;
        }
        ByteBuffer delivered = copyOf(message);
        Runnable task = () -> {
            try {
                entry.handler.onMessage(delivered, reply);
            } catch (Exception e) {
                Log.e(TAG, "Uncaught exception in binary message listener", e);
                if (!reply.done.get()) {
                    reply.reply(null);
                }
            }
        };
        if (entry.taskQueue != null) {
            entry.taskQueue.executor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Copies the bytes of a message into a new direct buffer at position 0, as the engine hands
     * them over: a buffer written by a codec ends at its position, a flipped or wrapped one at its
     * limit.
     */
    private static ByteBuffer copyOf(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer source = message.duplicate();
        int size = source.position() != 0 ? source.position() : source.limit();
        source.limit(size);
        source.position(0);
        ByteBuffer copy = ByteBuffer.allocateDirect(size);
        copy.put(source);
        copy.flip();
        return copy;
    }

    /**
     * One end of the pipe: registers on its own table and sends to the other one.
     */
    private static final class SideMessenger implements BinaryMessenger {
        private final Map<String, HandlerEntry> ownHandlers;
        private final Map<String, HandlerEntry> otherHandlers;

        SideMessenger(Map<String, HandlerEntry> ownHandlers, Map<String, HandlerEntry> otherHandlers) {
            this.ownHandlers = ownHandlers;
            this.otherHandlers = otherHandlers;
        }

        @Override
        public TaskQueue makeBackgroundTaskQueue() {
            return new SerialTaskQueue();
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(otherHandlers, channel, message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            register(ownHandlers, channel, handler, null);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
            register(ownHandlers, channel, handler, taskQueue);
        }
    }

    private static final class HandlerEntry {
        final BinaryMessageHandler handler;
        final SerialTaskQueue taskQueue;

        HandlerEntry(BinaryMessageHandler handler, SerialTaskQueue taskQueue) {
            this.handler = handler;
            this.taskQueue = taskQueue;
        }
    }

    /**
     * Runs its handlers one at a time on a background thread of its own.
     */
    private static final class SerialTaskQueue implements TaskQueue {
        final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "flutter-task-queue");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Hands the handler's reply, copied, to the sender's callback; a second reply is refused.
     */
    private static final class Reply implements BinaryReply {
        private final BinaryReply callback;
        final AtomicBoolean done = new AtomicBoolean(false);

        Reply(BinaryReply callback) {
            this.callback = callback;
        }

        @Override
        public void reply(ByteBuffer reply) {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            if (callback != null) {
                callback.reply(copyOf(reply));
            }
        }
    }
}
