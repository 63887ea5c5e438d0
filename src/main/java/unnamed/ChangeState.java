package unnamed;

/** Whether the screen changed between two frames, or whether that cannot be told. */
public enum ChangeState {
    CHANGED,
    UNCHANGED,
    UNAVAILABLE
}
