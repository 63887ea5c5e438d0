package unnamed;

/**
 * One record of a phone task that was started: the task and its lifecycle, when it started, the
 * record's own token and the process instance that wrote it. The task record store keeps these
 * as JSON with the keys token, processInstance, taskId, lifecycle and startedAt.
 */
public final class BatchEntry {
    public final long taskId;
    public final long lifecycle;
    public final long startedAt;
    public final String token;
    public final String processInstance;

    public BatchEntry(long taskId, long lifecycle, long startedAt, String token, String processInstance) {
        this.taskId = taskId;
        this.lifecycle = lifecycle;
        this.startedAt = startedAt;
        this.token = token;
        this.processInstance = processInstance;
    }
}
