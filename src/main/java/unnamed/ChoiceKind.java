package unnamed;

/** What a bubble's option button does: allow, reject, pick a choice, or open the app. */
public enum ChoiceKind {
    ALLOW,
    REJECT,
    CHOOSE,
    OPEN
}
