package unnamed;

/**
 * One state of a phone task's state machine ({@link OperationStateMachine#currentState}): the task,
 * its lifecycle token, and whether it is still valid (running or paused), or ended by a cancel (the
 * user stopped it), a timeout, or as finished.
 */
public final class TaskState {
    public final long taskId;
    public final long token;
    public final boolean valid;
    public final boolean cancelled;
    public final boolean timedOut;
    public final boolean finished;

    public TaskState(long taskId, long token, boolean valid, boolean cancelled, boolean timedOut, boolean finished) {
        this.taskId = taskId;
        this.token = token;
        this.valid = valid;
        this.cancelled = cancelled;
        this.timedOut = timedOut;
        this.finished = finished;
    }
}
