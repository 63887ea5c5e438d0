package unnamed;

/** A launch handled by one app. */
public final class AppHost implements PackageContext {
    public final AppInfo app;

    public AppHost(AppInfo app) {
        this.app = app;
    }
}
