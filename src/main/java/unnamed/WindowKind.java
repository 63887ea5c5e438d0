package unnamed;

/** An application window or a system window. */
public enum WindowKind {
    APP,
    SYSTEM
}
