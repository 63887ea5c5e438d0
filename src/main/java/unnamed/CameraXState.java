package unnamed;

/** The life of a CameraX instance. Reordering constants changes their ordinal() values. */
public enum CameraXState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZING_ERROR,
    INITIALIZED,
    SHUTDOWN
}
