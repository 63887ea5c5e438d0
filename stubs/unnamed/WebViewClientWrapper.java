// Stands in for the WebViewClient of the webview_flutter plug-in (outside code, from pub): a native
// WebViewClient whose callbacks are forwarded to Dart through its Flutter API.
package unnamed;

import android.webkit.WebViewClient;

public class WebViewClientWrapper extends WebViewClient {
    /** The marker the generated code reads after reporting a missing instance. */
    public static final int marker = 0;

    public final FlutterApiHolder api;

    public WebViewClientWrapper(FlutterApiHolder api) {
        this.api = api;
    }
}
