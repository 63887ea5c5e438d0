package unnamed;

/** Where a bubble's tail points. */
public enum TailDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
