// Stands in for Flutter's embedding role io.flutter.plugin.common.MethodChannel.MethodCallHandler:
// what a plug-in registers to answer the method calls of its channel.
package unnamed;

public interface MethodCallHandler {
    /**
     * Answers a call through {@code result}, once: success, error, or notImplemented.
     */
    void onMethodCall(MethodCall call, ResultCallback5 result);
}
