// Stands in for the JavaScriptChannel of the webview_flutter plug-in (outside code, from pub): a
// channel a page posts messages on, forwarded to Dart through its Flutter API.
package unnamed;

public class JsChannel {
    public final FlutterApiHolder api;

    public JsChannel(FlutterApiHolder api) {
        this.api = api;
    }
}
