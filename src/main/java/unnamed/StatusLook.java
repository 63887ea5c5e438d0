package unnamed;

/** The look of the phone task's status in the overlay: running, paused, waiting for a confirm, stopped. */
public enum StatusLook {
    RUNNING,
    PAUSED,
    WAITING,
    STOPPED
}
