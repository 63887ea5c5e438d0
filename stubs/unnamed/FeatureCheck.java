// Stands in for androidx.webkit's WebViewFeature.isFeatureSupported: whether this device's WebView
// has a named feature.
package unnamed;

public final class FeatureCheck {
    private FeatureCheck() {
    }

    public static boolean isSupported(String feature) {
        switch (feature) {
            case "FORCE_DARK":
                return DarkModeFeatures.forceDark.isSupported();
            case "FORCE_DARK_STRATEGY":
                return DarkModeFeatures.forceDarkStrategy.isSupported();
            default:
                return false;
        }
    }
}
