// Stands in for Flutter's embedding role io.flutter.embedding.engine.FlutterEngine: holds the
// Dart executor (the messenger) and the plug-in registry, which gives its plug-ins the platform
// messenger, a texture registry and the assets, and the channels of Flutter's own that the engine
// creates when it starts, each with the app's handler. No Dart code runs here; the Dart side is
// played through the executor.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public final class FlutterEngine {
    private static final AtomicLong nextEngineId = new AtomicLong(1L);

    private final DartExecutor dartExecutor;
    private final FlutterEngineConnectionRegistry pluginRegistry;
    public final PlatformViewsController platformViewsController;
    /** The engine's JNI, where semantics actions go. */
    public final FlutterJNI flutterJNI = new FlutterJNI();
    /** flutter/accessibility; its message handler is the view's accessibility bridge. */
    public final AppDispatcher accessibilityChannel;
    /** flutter/keyevent, the key events sent to the framework. */
    public final PlatformChannelHolder keyEventChannel;
    /** flutter/settings, the user's settings sent to the framework. */
    public final SettingsChannelHolder settingsChannel;
    /** flutter/keyboard; its target answers the keys held down. */
    public final TaggedHandler keyboardChannel;
    /** flutter/scribe, flutter/sensitivecontent and flutter/spellcheck; the target of each is its plug-in. */
    public final PluginBridge scribeChannel;
    public final PluginBridge sensitiveContentChannel;
    public final PluginBridge spellCheckChannel;

    public FlutterEngine(Context context) {
        this(context, new PlatformViewsController());
    }

    public FlutterEngine(Context context, PlatformViewsController platformViewsController) {
        FlutterLoader.instance().ensureInitializationComplete();
        this.dartExecutor = new DartExecutor();
        this.platformViewsController = platformViewsController;
        // The platform's messenger: what the channels send goes to the Dart side.
        BinaryMessenger messenger = dartExecutor.getBinaryMessenger();
        this.accessibilityChannel = new AppDispatcher(messenger, flutterJNI);
        this.keyEventChannel = new PlatformChannelHolder(messenger);
        this.settingsChannel = new SettingsChannelHolder(messenger);
        this.keyboardChannel = new TaggedHandler(messenger);
        this.scribeChannel = new PluginBridge(messenger, 0);
        this.sensitiveContentChannel = new PluginBridge(messenger, 17);
        this.spellCheckChannel = new PluginBridge(messenger, 21);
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
