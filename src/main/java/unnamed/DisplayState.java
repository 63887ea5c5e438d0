package unnamed;

/** The display mode state: a pending override forces mode 2 until it is cleared. */
public final class DisplayState {
    public volatile Object pendingOverride;
}
