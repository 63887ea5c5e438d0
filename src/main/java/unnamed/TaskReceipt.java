package unnamed;

/**
 * The claim of one map hand-off: the task revision, the attempt id its receipts share, the
 * installation that claimed it, and the map request it carries.
 */
public final class TaskReceipt {
    public final CompanionMapKey key;
    public final String attemptId;
    public final String executorId;
    public final CompanionMapArgument argument;

    public TaskReceipt(CompanionMapKey key, String attemptId, String executorId, CompanionMapArgument argument) {
        this.key = key;
        this.attemptId = attemptId;
        this.executorId = executorId;
        this.argument = argument;
    }
}
