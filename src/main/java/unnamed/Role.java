package unnamed;

/** The role of a step's target, read from the role word of its description. */
public enum Role {
    BUTTON, TAB, SWITCH, LIST, INPUT, UNKNOWN
}
