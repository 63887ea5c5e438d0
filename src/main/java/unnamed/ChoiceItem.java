package unnamed;

/** One entry of the pet's choice panel: its label, the hint drawn beside it, whether it is the current one. */
public final class ChoiceItem {
    public final String label;
    public final String hint;
    public final boolean highlighted;

    public ChoiceItem(String label, String hint, boolean highlighted) {
        this.label = label;
        this.hint = hint;
        this.highlighted = highlighted;
    }
}
