package unnamed;

/**
 * The pet overlay's light and dark colours for its bubbles, option buttons and ask bar (ARGB).
 * DARK/dark and LIGHT/light are the same palettes under the names their callers use.
 */
public final class ColorTheme {
    public static final ColorTheme LIGHT = new ColorTheme(false);
    public static final ColorTheme DARK = new ColorTheme(true);
    public static final ColorTheme light = LIGHT;
    public static final ColorTheme dark = DARK;
    public final boolean isDark;
    public final int surface;
    public final int textColor;
    public final int textPrimary;
    public final int textSecondary;
    public final int strokeColor;
    public final int outline;
    public final int accent;
    public final int onAccent;
    public final int error;
    public final int buttonColor;
    public final int allowColor;
    public final int allowTextColor;
    public final int openColor;
    public final int openTextColor;
    public final int inputBackground;
    public final int selectedBackground;
    public final int onSelected;

    public ColorTheme(boolean isDark) {
        this.isDark = isDark;
        this.surface = isDark ? 0xF2202124 : 0xF7FFFFFF;
        this.textColor = isDark ? 0xFFECEDEF : 0xFF1F1F1F;
        this.textPrimary = this.textColor;
        this.textSecondary = isDark ? 0xFFB4B8BE : 0xFF5F6368;
        this.strokeColor = isDark ? 0x33FFFFFF : 0x1F000000;
        this.outline = this.strokeColor;
        this.accent = isDark ? 0xFF8AB4F8 : 0xFF1A73E8;
        this.onAccent = isDark ? 0xFF0B1B33 : 0xFFFFFFFF;
        this.error = isDark ? 0xFFF28B82 : 0xFFD93025;
        this.buttonColor = isDark ? 0xFF303134 : 0xFFF1F3F4;
        this.allowColor = this.accent;
        this.allowTextColor = this.onAccent;
        this.openColor = isDark ? 0xFF394457 : 0xFFE8F0FE;
        this.openTextColor = this.accent;
        this.inputBackground = isDark ? 0xFF303134 : 0xFFF1F3F4;
        this.selectedBackground = isDark ? 0xFF394457 : 0xFFD2E3FC;
        this.onSelected = isDark ? 0xFFD2E3FC : 0xFF174EA6;
    }
}
