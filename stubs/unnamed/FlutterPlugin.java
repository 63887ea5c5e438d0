// Stands in for Flutter's embedding role io.flutter.embedding.engine.plugins.FlutterPlugin: a
// plug-in that the engine's registry attaches to the engine.
package unnamed;

public interface FlutterPlugin {
    /**
     * Called when the plug-in is added to an engine: the plug-in sets up its channels here.
     */
    void onAttachedToEngine(FlutterPluginBinding binding);

    default void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
