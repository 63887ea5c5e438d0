package unnamed;

import android.webkit.WebView;

/**
 * Finds the WebViews the Dart side created (through the WebView plug-in) by their instance id.
 */
public final class ResultCalls {
    private ResultCalls() {
    }

    /**
     * The WebView with that instance id in the engine of binding, or null.
     */
    public static WebView findWebView(FlutterPluginBinding binding, long id) {
        Object instance = WebViewInstanceManager.forMessenger(binding.binaryMessenger).getInstance(id);
        return instance instanceof WebView ? (WebView) instance : null;
    }
}
