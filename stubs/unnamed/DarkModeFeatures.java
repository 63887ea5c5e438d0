// Stands in for androidx.webkit's WebViewFeatureInternal dark-mode features: FORCE_DARK (framework
// from API 29) and FORCE_DARK_STRATEGY (WebView APK only).
package unnamed;

public final class DarkModeFeatures {
    public static final ApiFeatureCheck forceDark = new ApiFeatureCheck("FORCE_DARK", 29);
    public static final ApiFeatureCheck forceDarkStrategy = new ApiFeatureCheck("FORCE_DARK_STRATEGY", 0);

    private DarkModeFeatures() {
    }
}
