// Stands in for androidx.webkit's WebSettingsAdapter (WebViewGlueCommunicator's settings
// converter): WebSettings calls that go to the WebView APK. Without a WebView APK boundary they go
// to the framework's WebSettings.
package unnamed;

import android.os.Build;
import android.webkit.WebSettings;

public final class SettingsAdapters {
    private final WebSettings settings;

    private SettingsAdapters(WebSettings settings) {
        this.settings = settings;
    }

    public static SettingsAdapters of(WebSettings settings) {
        return new SettingsAdapters(settings);
    }

    /**
     * Lets the page's own dark theme win over darkening (from API 33, algorithmic darkening is
     * what is left of force dark).
     */
    public void applyStrategy() {
        if (Build.VERSION.SDK_INT >= 33) {
            settings.setAlgorithmicDarkeningAllowed(true);
        }
    }

    public void setForceDark(int forceDark) {
        if (Build.VERSION.SDK_INT >= 29) {
            settings.setForceDark(forceDark);
        }
    }
}
