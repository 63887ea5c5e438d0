package unnamed;

/** What the pet overlay should be: gone, there but still (screen off), or shown. */
public enum OverlayState {
    HIDDEN,
    PAUSED,
    SHOWN
}
