package unnamed;

/** The kind of gesture an action makes on a target: a tap, a long tap, typing or a scroll. */
public enum GestureType {
    TAP,
    LONG_TAP,
    TYPE,
    SCROLL
}
