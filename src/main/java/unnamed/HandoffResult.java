package unnamed;

/** The answer to a handoff prompt (the user takes over the phone): go on, no answer in time, or stop the task. */
public enum HandoffResult {
    CONTINUE,
    TIMEOUT,
    STOP
}
