package unnamed;

/** The form the phone overlay is in, as its state machine tracks it: capsule, open card, or floating ball. */
public enum ShapeKind {
    CAPSULE,
    CARD,
    BALL
}
