package unnamed;

/**
 * The launch screen's background chosen instead of the launcher icon's theme
 * (ColorThemeResolver.resolveLaunchTheme): kind "white" or "black", or "edge" with the color of the
 * app's edge, matched to the nearest of the launch themes' backgrounds.
 */
public final class LaunchOverride {
    public final String kind;
    public final Number color;

    public LaunchOverride(String kind, Number color) {
        this.kind = kind;
        this.color = color;
    }
}
