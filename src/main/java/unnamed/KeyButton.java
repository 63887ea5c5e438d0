package unnamed;

/** The global keys a plan's key step can press. */
public enum KeyButton {
    BACK,
    HOME,
    RECENTS,
    NOTIFICATIONS
}
