package unnamed;

/** A launchable app: its label and identity. */
public final class AppInfo {
    public final String label;
    public final AppIdentity2 identity;

    public AppInfo(String label, AppIdentity2 identity) {
        this.label = label;
        this.identity = identity;
    }
}
