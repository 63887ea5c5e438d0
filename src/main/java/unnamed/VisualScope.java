package unnamed;

/**
 * The visual scope a confirmation or a coordinate target is bound to: an approval for what is
 * seen holds only while the screen's scope is the same one. Scopes compare by identity. A scope
 * is one screenshot: the screen it shows, its id there, and the app on it.
 */
public final class VisualScope {
    public final AppState screen;
    public final String screenId;
    public final String packageName;
    public final String label;
    /** The snapshot the screenshot came with, once it was accepted. */
    public volatile ScreenSnapshot snapshot;

    public VisualScope(AppState screen, String screenId, String packageName, String label) {
        this.screen = screen;
        this.screenId = screenId;
        this.packageName = packageName;
        this.label = label;
    }

    public final AppState getScreen() {
        return screen;
    }

    public final String appLabel() {
        return label;
    }
}
