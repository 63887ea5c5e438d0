package unnamed;

/** Where a task submitted to a TimedExecutor stands. */
public enum TimedTaskState {
    QUEUED,
    RUNNING,
    CANCELLED,
    DONE
}
