package unnamed;

/** The kinds of action the policy engine judges. */
public enum ActionKind {
    TAP,
    LONG_TAP,
    TYPE,
    SCROLL,
    TAP_XY,
    KEY
}
