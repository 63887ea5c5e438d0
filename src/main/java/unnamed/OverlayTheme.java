package unnamed;

/** The phone overlay's colours, built by OverlayController.buildTheme from the device accent. */
public final class OverlayTheme {
    public final int backgroundColor;
    public final int backgroundDeep;
    public final int strokeColor;
    public final int rippleColor;
    public final int shadowColor;
    public final int textPrimary;
    public final int textSecondary;
    public final int hintColor;
    public final int accentColor;
    public final int pausedDisc;
    public final int pausedInk;
    public final int onAccent;
    public final int discColor;
    public final int surfaceColor;
    public final int pressedColor;
    public final int dividerColor;
    public final int holdColor;
    public final int holdDisc;
    public final int warningText;
    public final boolean dark;
    public final int[] trackColors;

    public OverlayTheme(int backgroundColor, int backgroundDeep, int strokeColor, int rippleColor, int shadowColor,
            int textPrimary, int textSecondary, int hintColor, int accentColor, int pausedDisc, int pausedInk,
            int onAccent, int discColor, int surfaceColor, int pressedColor, int dividerColor, int holdColor,
            int holdDisc, int warningText, boolean dark, int[] trackColors) {
        this.backgroundColor = backgroundColor;
        this.backgroundDeep = backgroundDeep;
        this.strokeColor = strokeColor;
        this.rippleColor = rippleColor;
        this.shadowColor = shadowColor;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.hintColor = hintColor;
        this.accentColor = accentColor;
        this.pausedDisc = pausedDisc;
        this.pausedInk = pausedInk;
        this.onAccent = onAccent;
        this.discColor = discColor;
        this.surfaceColor = surfaceColor;
        this.pressedColor = pressedColor;
        this.dividerColor = dividerColor;
        this.holdColor = holdColor;
        this.holdDisc = holdDisc;
        this.warningText = warningText;
        this.dark = dark;
        this.trackColors = trackColors;
    }
}
