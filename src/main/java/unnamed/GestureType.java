package unnamed;

/** The kind of gesture an action makes on a target: a tap, a long tap, typing or a scroll; a coordinate gesture is a tap, long or swipe. */
public enum GestureType {
    TAP,
    LONG_TAP,
    TYPE,
    SCROLL,
    /** Coordinate gestures of tap_xy: a long press and a swipe. */
    LONG,
    SWIPE
}
