package unnamed;

/** The vendor settings screens that can be opened for this app. */
public enum VendorSwitch {
    BACKGROUND,
    AUTOSTART,
    POPUP
}
