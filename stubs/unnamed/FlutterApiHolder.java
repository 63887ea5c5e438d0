// Stands in for a Pigeon Flutter API of the webview_flutter plug-in (outside code, from pub): the
// registrar its calls to Dart go through.
package unnamed;

public final class FlutterApiHolder {
    public final ApiRegistrar host;

    public FlutterApiHolder(ApiRegistrar host) {
        this.host = host;
    }
}
