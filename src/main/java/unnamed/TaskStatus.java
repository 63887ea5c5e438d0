package unnamed;

/** The phone task's state as the floating ball shows it. */
public enum TaskStatus {
    RUNNING,
    PAUSED
}
