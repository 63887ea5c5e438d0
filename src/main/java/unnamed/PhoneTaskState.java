package unnamed;

/**
 * One row of the phone task table (DshHelper.readTaskRow): the version, whether it is the current
 * revision, the session that asked for it, the operation and the executor running it, its state
 * and wait reason, whether cancellation was requested, and the target.
 */
public final class PhoneTaskState {
    public final TaskVersion version;
    public final boolean current;
    public final String sourceSessionId;
    public final String operation;
    public final String executorId;
    public final String state;
    public final String waitReason;
    public final boolean cancelRequested;
    public final TaskTarget target;

    public PhoneTaskState(TaskVersion version, boolean current, String sourceSessionId, String operation, String executorId, String state, String waitReason, boolean cancelRequested, TaskTarget target) {
        this.version = version;
        this.current = current;
        this.sourceSessionId = sourceSessionId;
        this.operation = operation;
        this.executorId = executorId;
        this.state = state;
        this.waitReason = waitReason;
        this.cancelRequested = cancelRequested;
        this.target = target;
    }
}
