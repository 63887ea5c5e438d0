package unnamed;

/** The one app a name resolves to. */
public final class FoundApp {
    public final AppInfo app;

    public FoundApp(AppInfo app) {
        this.app = app;
    }
}
