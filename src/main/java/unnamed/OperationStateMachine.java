package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The phone session's state machine: one task at a time runs on it (the tool server's parallel
 * limit is 1). A task's start gives it a new lifecycle token; stopping, timing out or finishing the
 * task ends that token. Each change is handed to the listener (TaskCommandHandler kind 5).
 */
public final class OperationStateMachine {
    public final Object lock = new Object();
    public final Function1 listener;
    public long taskId;
    public long token;
    public boolean valid;
    public boolean cancelled;
    public boolean timedOut;
    public boolean finished;

    public OperationStateMachine(Function1 listener) {
        this.listener = listener;
    }

    public final TaskState currentState() {
        synchronized (lock) {
            return new TaskState(taskId, token, valid, cancelled, timedOut, finished);
        }
    }

    /** The task starts under the token; the state before is replaced. */
    public final void begin(long taskId, long token) {
        synchronized (lock) {
            this.taskId = taskId;
            this.token = token;
            valid = true;
            cancelled = false;
            timedOut = false;
            finished = false;
        }
        listener.invoke(currentState());
    }

    /** Ends the task's token: cancelled (stopped by the user), timed out or finished. False when it had ended. */
    public final boolean end(long taskId, boolean cancelled, boolean timedOut) {
        synchronized (lock) {
            if (!valid || this.taskId != taskId) {
                return false;
            }
            valid = false;
            this.cancelled = cancelled;
            this.timedOut = timedOut;
            finished = !cancelled && !timedOut;
        }
        listener.invoke(currentState());
        return true;
    }
}
