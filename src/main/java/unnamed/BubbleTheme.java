package unnamed;

/**
 * The action ring's and chat panel's light and dark colours (ARGB).
 */
public final class BubbleTheme {
    public static final BubbleTheme LIGHT = new BubbleTheme(false);
    public static final BubbleTheme DARK = new BubbleTheme(true);
    public final boolean isDark;
    public final int surface;
    public final int text;
    public final int textColor;
    public final int primaryText;
    public final int mutedText;
    public final int errorText;
    public final int outline;
    public final int ink;
    public final int onInk;
    public final int highlight;
    public final int onHighlight;
    public final int activeFill;
    public final int activeIcon;
    public final int selectedFill;
    public final int unselectedFill;
    public final int optionBackground;
    public final int optionStroke;
    public final int primaryBackground;
    public final int incomingText;
    public final int outgoingText;
    public final int linkBackground;
    public final int linkText;

    public BubbleTheme(boolean isDark) {
        this.isDark = isDark;
        this.surface = isDark ? 0xF2202124 : 0xF7FFFFFF;
        this.text = isDark ? 0xFFECEDEF : 0xFF1F1F1F;
        this.textColor = this.text;
        this.primaryText = this.text;
        this.mutedText = isDark ? 0xFFB4B8BE : 0xFF5F6368;
        this.errorText = isDark ? 0xFFF28B82 : 0xFFD93025;
        this.outline = isDark ? 0x33FFFFFF : 0x1F000000;
        this.ink = isDark ? 0xFFECEDEF : 0xFF202124;
        this.onInk = isDark ? 0xFF202124 : 0xFFFFFFFF;
        this.highlight = isDark ? 0xFF8AB4F8 : 0xFF1A73E8;
        this.onHighlight = isDark ? 0xFF0B1B33 : 0xFFFFFFFF;
        this.activeFill = this.highlight;
        this.activeIcon = this.onHighlight;
        this.selectedFill = isDark ? 0xFF394457 : 0xFFD2E3FC;
        this.unselectedFill = isDark ? 0xFF303134 : 0xFFF1F3F4;
        this.optionBackground = this.unselectedFill;
        this.optionStroke = this.outline;
        this.primaryBackground = this.highlight;
        this.incomingText = this.text;
        this.outgoingText = this.onHighlight;
        this.linkBackground = isDark ? 0xFF394457 : 0xFFE8F0FE;
        this.linkText = this.highlight;
    }
}
