package unnamed;

/**
 * A launcher activity-alias and the PackageManager enabled state to give it (0 default, 1
 * enabled, 2 disabled).
 */
public final class ThemeChoice {
    public final String componentName;
    public final int state;

    public ThemeChoice(String componentName, int state) {
        this.componentName = componentName;
        this.state = state;
    }
}
