package unnamed;

/**
 * The app a phone task works in: its uid, package, component and label (label may be null).
 */
public final class TargetApp {
    public final int uid;
    public final String packageName;
    public final String componentName;
    public final String label;

    public TargetApp(int uid, String packageName, String componentName, String label) {
        this.uid = uid;
        this.packageName = packageName;
        this.componentName = componentName;
        this.label = label;
    }
}
