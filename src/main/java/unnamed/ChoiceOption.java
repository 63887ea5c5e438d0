package unnamed;

/** One option button of a bubble: its kind, and the choice text for CHOOSE. */
public final class ChoiceOption {
    public final ChoiceKind kind;
    public final String label;

    public ChoiceOption(ChoiceKind kind, String label) {
        this.kind = kind;
        this.label = label;
    }
}
