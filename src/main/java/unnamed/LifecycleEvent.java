package unnamed;

/** The events that move a lifecycle owner between its states (created, started, resumed and back). */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
