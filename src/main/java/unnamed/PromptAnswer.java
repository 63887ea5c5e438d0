package unnamed;

/** The user's answer to a prompt: the action and the choice picked, if any. */
public final class PromptAnswer {
    public final AnswerAction action;
    public final String choice;

    public PromptAnswer(AnswerAction action, String choice) {
        this.action = action;
        this.choice = choice;
    }
}
