package unnamed;

/**
 * A vendor settings screen: a package with either an activity class or an action, and the extra
 * keys that carry this app's package name and label. The leading mask marks the parameters left
 * at their defaults (2: no class, the third value is the action; 16: no label extra).
 */
public final class SettingsTarget {
    public final String packageName;
    public final String className;
    public final String action;
    public final String packageExtraKey;
    public final String labelExtraKey;

    public SettingsTarget(int defaults, String packageName, String classOrAction, String packageExtraKey) {
        this.packageName = packageName;
        if ((defaults & 2) != 0) {
            this.className = null;
            this.action = classOrAction;
        } else {
            this.className = classOrAction;
            this.action = null;
        }
        this.packageExtraKey = packageExtraKey;
        this.labelExtraKey = (defaults & 16) != 0 ? null : "package_label";
    }
}
