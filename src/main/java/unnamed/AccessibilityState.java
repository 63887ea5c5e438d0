package unnamed;

/** Where the app's accessibility service stands: off, turned on but not connected, or connected. */
public enum AccessibilityState {
    DISABLED,
    ENABLED_NOT_CONNECTED,
    CONNECTED
}
