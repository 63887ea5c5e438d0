package unnamed;

/** Colours of a rounded chip: its gradient, its stroke and its text. */
public final class GradientStyle {
    public final int startColor;
    public final int endColor;
    public final int strokeColor;
    public final int textColor;

    public GradientStyle(int startColor, int endColor, int strokeColor, int textColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.strokeColor = strokeColor;
        this.textColor = textColor;
    }
}
