// Stands in for androidx.webkit's ApiFeature (WebViewFeatureInternal): a WebView feature that the
// framework offers from an API level on, or that the WebView APK offers through androidx.webkit's
// boundary interfaces. No WebView APK boundary exists here, so only the framework side is real.
package unnamed;

import android.os.Build;

public final class ApiFeatureCheck {
    public final String name;
    /** The API level from which the framework has the feature; 0 when only the WebView APK has it. */
    public final int frameworkSdk;

    public ApiFeatureCheck(String name, int frameworkSdk) {
        this.name = name;
        this.frameworkSdk = frameworkSdk;
    }

    public boolean supportedByFramework() {
        return frameworkSdk > 0 && Build.VERSION.SDK_INT >= frameworkSdk;
    }

    public boolean supportedByWebView() {
        return false;
    }

    public boolean isSupported() {
        return supportedByFramework() || supportedByWebView();
    }
}
