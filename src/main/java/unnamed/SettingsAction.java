package unnamed;

/** Open a settings page ("wifi", "app_notifications", ...); app names the app for app pages. */
public final class SettingsAction implements LaunchAction {
    public final String page;
    public final String app;

    public SettingsAction(String page, String app) {
        this.page = page;
        this.app = app;
    }
}
