package unnamed;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Serves one connection of the phone tool server. The client's first line is a JSON object with
 * the server's token; a wrong token closes the connection unanswered. Every later line is one
 * JSON-RPC message for JsonRpcHandler: ready replies are written at once, tool calls run on the
 * bridge's workers and write their reply when done. Lines are written whole under one lock.
 */
public final class PhoneConnectionTask implements Runnable {
    /** Longest line read, in bytes. */
    public static final int MAX_LINE = 1 << 20;
    /** The client has this long to present its token. */
    public static final int HELLO_TIMEOUT_MS = 10000;
    public final Function1 setTimeout;
    public final BufferedInputStream input;
    public final String token;
    public final PhoneBridge bridge;
    public final Closeable connection;
    public final OutputStream output;
    public final Object writeLock = new Object();
    /** Claims a tool lease for this connection (see JsonRpcHandler.executeTool). */
    public final VolatileFlags2 commandSlot = new VolatileFlags2();

    public PhoneConnectionTask(Function1 setTimeout, BufferedInputStream input, String token, PhoneBridge bridge, Closeable connection, OutputStream output) {
        this.setTimeout = setTimeout;
        this.input = input;
        this.token = token;
        this.bridge = bridge;
        this.connection = connection;
        this.output = output;
    }

    @Override
    public final void run() {
        try {
            setTimeout.invoke(HELLO_TIMEOUT_MS);
            String hello = TokenUtils.readLine(input, MAX_LINE);
            if (hello == null || !TokenUtils.verifyToken(hello, token)) {
                bridge.logger.invoke("[dsh-app] phone bridge: refused a connection with a wrong token");
                return;
            }
            setTimeout.invoke(0);
            Function0 beforeList = new Function0() {
                @Override
                public Object invoke() {
                    bridge.traceLogger.invoke("[dsh-app] phone bridge: tools/list");
                    return Unit.INSTANCE;
                }
            };
            while (bridge.isCurrent(token)) {
                String line = TokenUtils.readLine(input, MAX_LINE);
                if (line == null) {
                    break;
                }
                KeyedValue handled = bridge.owner.handleMessage(line, beforeList);
                if (handled instanceof MessageResult) {
                    PhoneBridge.writeLine(writeLock, output, ((MessageResult) handled).text);
                } else if (handled instanceof ToolCallRequest && bridge.control != null
                        && ((ToolCallRequest) handled).caller != null && ((ToolCallRequest) handled).toolName.equals("task")) {
                    // A task with its caller starts in arrival (dispatchSeq) order, on this thread;
                    // the task runs on once its reply is written.
                    SessionStore started = (SessionStore) bridge.control.taskDispatch.invoke(handled);
                    PhoneBridge.writeLine(writeLock, output, started.reply);
                    started.action.invoke();
                } else if (handled instanceof ToolCallRequest) {
                    ToolCallRequest call = (ToolCallRequest) handled;
                    bridge.workers.execute(() -> {
                        String reply = call.execute(commandSlot);
                        try {
                            PhoneBridge.writeLine(writeLock, output, reply);
                        } catch (Throwable closed) {
                            bridge.logger.invoke("[dsh-app] phone bridge: reply lost: " + closed.getMessage());
                        }
                    });
                } else if (handled instanceof LocalizedValue) {
                    // dsh-go/phone-run-end: the run is over; acknowledged with an empty result.
                    LocalizedValue end = (LocalizedValue) handled;
                    bridge.statusLogger.invoke("[dsh-app] phone bridge: run " + end.locale + " ended (" + end.region + ")");
                    if (bridge.control != null) {
                        bridge.control.runEnded(end.tag, end.locale);
                    }
                    PhoneBridge.writeLine(writeLock, output, JsonRpcMessages.resultResponse(java.util.Collections.emptyMap(), end.payload));
                } else if (handled instanceof MapKeyedValue) {
                    // dsh-go/phone-skills is served by the companion bridge, not by this server.
                    PhoneBridge.writeLine(writeLock, output,
                            JsonRpcMessages.errorResponse(-32601, ((MapKeyedValue) handled).key, "Method not found"));
                }
            }
        } catch (Throwable failure) {
            if (bridge.isCurrent(token)) {
                bridge.logger.invoke("[dsh-app] phone bridge: connection ended: " + failure.getMessage());
            }
        } finally {
            try {
                connection.close();
            } catch (Throwable ignored) {
                // Already closed by stop().
            }
            bridge.connections.remove(connection);
            bridge.slots.release();
        }
    }
}
