/*
 * Applies forced dark rendering to a WebView. When the strategy feature is known, it is applied
 * first. Force dark is then set to 2 (FORCE_DARK_ON) or 0 (FORCE_DARK_OFF), through the framework
 * setting when available and the WebView adapter otherwise, with a log entry when neither works.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class WebViewDarkModeHelper {
    public static void applyDarkMode(WebView webView, boolean dark) {
        int i;
        webView.getClass();
        WebSettings settings = webView.getSettings();
        settings.getClass();
        if (FeatureCheck.isSupported("FORCE_DARK_STRATEGY")) {
            if (!DarkModeFeatures.forceDarkStrategy.supportedByWebView()) {
                Logger3.report("This method is not supported by the current version of the framework and the current WebView APK");
                // Returning here also skips the force-dark setting below.
                return;
            } else {
                SettingsAdapters.of(settings).applyStrategy();
            }
        }
        if (FeatureCheck.isSupported("FORCE_DARK")) {
            if (dark) {
                i = 2;
            } else {
                i = 0;
            }
            ApiFeatureCheck feature = DarkModeFeatures.forceDark;
            if (feature.supportedByFramework()) {
                settings.setForceDark(i);
            } else if (feature.supportedByWebView()) {
                SettingsAdapters.of(settings).setForceDark(i);
            } else {
                Logger3.report("This method is not supported by the current version of the framework and the current WebView APK");
            }
        }
    }
}
