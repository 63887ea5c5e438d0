// Stands in for Flutter's embedding role io.flutter.plugin.platform.PlatformPlugin: the activity's
// platform plug-in, which reports system UI visibility changes on its platform channel.
package unnamed;

public final class ChromeListener {
    public final SystemChromeChannel scope;

    public ChromeListener(SystemChromeChannel scope) {
        this.scope = scope;
    }
}
