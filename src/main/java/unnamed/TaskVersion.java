package unnamed;

/**
 * One revision of a phone task row: the revision number and the task id.
 */
public final class TaskVersion {
    public final long revision;
    public final String taskId;

    public TaskVersion(long revision, String taskId) {
        this.revision = revision;
        this.taskId = taskId;
    }
}
