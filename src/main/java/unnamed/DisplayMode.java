package unnamed;

/** The window type the pet is drawn in: none yet, an application overlay, or the accessibility overlay. */
public enum DisplayMode {
    NONE,
    APPLICATION,
    ACCESSIBILITY
}
