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

    /**
     * Takes the operator's steps one at a time until the invocation ends: each is run and its
     * outcome answers the step. A step still queued when it ends is answered that the task stopped.
     */
    public final void runSteps(Function1 run) {
        while (true) {
            OperatorStep step;
            boolean ended;
            synchronized (lock) {
                while (accepting && !stepQueued) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                if (!stepQueued) {
                    return;
                }
                step = queuedStep;
                queuedStep = null;
                stepQueued = false;
                ended = completed;
                currentStep = ended ? null : step;
            }
            ToolOutcome outcome = ended ? AgentResultMapper.taskStoppedResult() : (ToolOutcome) run.invoke(step);
            synchronized (lock) {
                currentStep = null;
            }
            step.reply.invoke(outcome);
        }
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
