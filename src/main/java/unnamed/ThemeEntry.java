package unnamed;

/**
 * A launcher icon theme: its name, the launcher activity-alias that shows its icon, and whether
 * that alias is enabled in the manifest.
 */
public final class ThemeEntry {
    public final String name;
    public final String iconName;
    public final boolean enabledByDefault;

    public ThemeEntry(String name, String iconName, boolean enabledByDefault) {
        this.name = name;
        this.iconName = iconName;
        this.enabledByDefault = enabledByDefault;
    }
}
