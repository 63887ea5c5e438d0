// Stands in for Flutter's embedding role
// io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterAssets: where the Flutter app's assets
// lie in the APK's assets.
package unnamed;

public final class FlutterAssets {
    private static final String FLUTTER_ASSETS_DIR = "flutter_assets";

    /**
     * The path, for AssetManager, of the asset the Flutter app names {@code assetFileName}.
     */
    public String getAssetFilePathByName(String assetFileName) {
        return FLUTTER_ASSETS_DIR + "/" + assetFileName;
    }
}
