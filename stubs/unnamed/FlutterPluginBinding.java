// Stands in for Flutter's embedding role
// io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding: what an engine gives a
// plug-in that it attaches.
package unnamed;

import android.content.Context;

public final class FlutterPluginBinding {
    public final Context applicationContext;
    /**
     * The platform side's messenger: handlers registered on it answer the Dart side, and what is
     * sent on it goes to the Dart side.
     */
    public final BinaryMessenger binaryMessenger;
    public final TextureRegistry textureRegistry;
    public final FlutterAssets flutterAssets;
    /**
     * Tells apart the engines of the process; each engine has its own.
     */
    public final long engineId;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger,
                                TextureRegistry textureRegistry, FlutterAssets flutterAssets, long engineId) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
        this.textureRegistry = textureRegistry;
        this.flutterAssets = flutterAssets;
        this.engineId = engineId;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public TextureRegistry getTextureRegistry() {
        return textureRegistry;
    }

    public FlutterAssets getFlutterAssets() {
        return flutterAssets;
    }

    public long getEngineId() {
        return engineId;
    }
}
