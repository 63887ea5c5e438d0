package unnamed;

/**
 * A task the tool server started for a caller (TaskManager.startTask): its place in the task
 * registry, the state machine it runs on, the caller that owns it (null once it ended), its journal
 * record and the handle its tool calls check.
 */
public final class TaskEntry {
    public final PhoneTask task;
    public final OperationStateMachine state;
    public volatile RequestData owner;
    public final BatchEntry record;
    public final TaskHandle handle = new TaskHandle();
    public final String goal;
    public final String hint;
    /** Set once the task began on its state machine (PhoneControl.activateTaskMachine). */
    public boolean started;
    /** The operator invocation the task was handed to once it began, or null. */
    public volatile OperatorInvocation invocation;
    /** The task's lifecycle: the token its state machine runs it under. */
    public final long lifecycle;

    public TaskEntry(PhoneTask task, OperationStateMachine state, RequestData owner, BatchEntry record, String goal, String hint, long lifecycle) {
        this.task = task;
        this.state = state;
        this.owner = owner;
        this.record = record;
        this.goal = goal;
        this.hint = hint;
        this.lifecycle = lifecycle;
    }
}
