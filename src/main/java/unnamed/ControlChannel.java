package unnamed;

import java.util.ArrayDeque;

import kotlin.jvm.functions.Function1;

/** Sends commands to a recorder or a player: each command goes to the receiver, or waits for one. */
public final class ControlChannel {
    public final ArrayDeque<Object> pending = new ArrayDeque<>();
    public Function1 receiver;
    public boolean closed;

    public final synchronized void send(Object command) {
        if (closed) {
            return;
        }
        if (receiver != null) {
            receiver.invoke(command);
        } else {
            pending.add(command);
        }
    }

    /** Sets the receiver and hands it the commands that waited for one. */
    public final void receive(Function1 receiver) {
        ArrayDeque<Object> waiting;
        synchronized (this) {
            this.receiver = receiver;
            waiting = new ArrayDeque<>(pending);
            pending.clear();
        }
        for (Object command : waiting) {
            receiver.invoke(command);
        }
    }
}
