package unnamed;

/** Why a collect over a list stopped before its end. */
public enum CollectErrorKind {
    /** The screen id or the list id does not belong to the task's current observation. */
    INVALID_TARGET,
    /** The screen could no longer be read (the service went away, or the list is gone). */
    UNAVAILABLE
}
