package unnamed;

/** Whether the focused editor holds text: PRESENT while it has a composing region, else UNKNOWN. */
public enum PresenceState {
    UNKNOWN,
    PRESENT
}
