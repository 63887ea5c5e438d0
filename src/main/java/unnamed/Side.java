package unnamed;

/** The screen edge the pet docks to. */
public enum Side {
    LEFT,
    RIGHT
}
