package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A phone tool call handed to the operator: it waits, under {@link #lock}, for the operator's steps
 * and ends once with one outcome ({@link #complete}).
 */
public final class OperatorInvocation {
    public final MultiPurposeHelper client;
    public final Function1 onComplete;
    public final Object lock = new Object();
    public boolean accepting = true;
    public OperatorStep currentStep;
    public boolean stepQueued;
    public OperatorStep queuedStep;
    public long startedAt;
    public boolean completed;

    public OperatorInvocation(MultiPurposeHelper client, long startedAt, Function1 onComplete) {
        this.client = client;
        this.startedAt = startedAt;
        this.onComplete = onComplete;
    }

    /** When the invocation began waiting; 0 while it has not. */
    public final long startTime() {
        return startedAt;
    }

    /** Ends the invocation with the outcome; false when it had already ended. */
    public final boolean complete(ToolOutcome outcome) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            accepting = false;
            lock.notifyAll();
        }
        onComplete.invoke(outcome);
        return true;
    }
}
