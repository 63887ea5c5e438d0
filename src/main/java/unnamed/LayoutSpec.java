package unnamed;

/** Layout limits of the capsule: side padding, and a maximum width when positive (0 means unset). */
public final class LayoutSpec {
    public int sidePadding;
    public int maxWidth;

    public LayoutSpec(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
