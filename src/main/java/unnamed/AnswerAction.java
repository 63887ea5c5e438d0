package unnamed;

/** What the user did with a prompt. */
public enum AnswerAction {
    OPEN,
    ALLOW,
    REJECT,
    CHOOSE
}
