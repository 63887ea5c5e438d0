package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function0;

/**
 * The stop signal of a prompt: once {@link #stop} gives it a reason, the prompt's gate settles as
 * stopped with that reason (its {@link #listener} re-checks the gate). {@link #raise} ends the task
 * that waited for a prompt that was stopped.
 */
public final class StopSignal {
    public volatile String reason;
    public Function0 listener;

    /** The first reason wins; the listener is called outside the lock. */
    public final void stop(String reason) {
        Function0 current;
        synchronized (this) {
            if (this.reason == null) {
                this.reason = reason;
            }
            current = listener;
        }
        if (current != null) {
            current.invoke();
        }
    }

    /** Ends the calling task: its prompt was stopped. */
    public static void raise() {
        throw new CancellationException("stopped");
    }
}
