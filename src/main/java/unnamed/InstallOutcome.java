package unnamed;

/** How a runtime install ended, for the notification shown when the app is not on screen. */
public enum InstallOutcome {
    READY,
    FAILED
}
