// Stands in for Flutter's embedding role io.flutter.embedding.engine.FlutterEngine: holds the
// Dart executor (the messenger) and the plug-in registry, which gives its plug-ins the platform
// messenger, a texture registry and the assets. No Dart code runs here; the Dart side is played
// through the executor.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public final class FlutterEngine {
    private static final AtomicLong nextEngineId = new AtomicLong(1L);

    private final DartExecutor dartExecutor;
    private final FlutterEngineConnectionRegistry pluginRegistry;
    public final PlatformViewsController platformViewsController;

    public FlutterEngine(Context context) {
        this(context, new PlatformViewsController());
    }

    public FlutterEngine(Context context, PlatformViewsController platformViewsController) {
        FlutterLoader.instance().ensureInitializationComplete();
        this.dartExecutor = new DartExecutor();
        this.platformViewsController = platformViewsController;
        // Plug-ins get the application context, so the engine may outlive the caller's context.
        this.pluginRegistry = new FlutterEngineConnectionRegistry(new FlutterPluginBinding(context.getApplicationContext(),
                dartExecutor.getBinaryMessenger(), new FlutterRenderer(), new FlutterAssets(), nextEngineId.getAndIncrement()));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterEngineConnectionRegistry getPlugins() {
        return pluginRegistry;
    }

    /**
     * Attaches the activity-aware plug-ins to {@code activity}.
     */
    public void attachToActivity(Activity activity) {
        pluginRegistry.attachToActivity(activity);
    }

    public void detachFromActivity() {
        pluginRegistry.detachFromActivity();
    }
}
