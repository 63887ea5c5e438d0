package unnamed;

/** A call made under a task's lifecycle: the task and the lifecycle it ran under. */
public final class CallToken {
    public final long taskId;
    public final long lifecycle;

    public CallToken(long taskId, long lifecycle) {
        this.taskId = taskId;
        this.lifecycle = lifecycle;
    }
}
