package unnamed;

/** The purpose of a button or tab target, read from its exact label. */
public enum Anchor {
    CANCEL, SAVE, SEND, DELETE, SEARCH, SUBMIT, NEXT, BACK, CONFIRM
}
