// Stands in for Flutter's embedding role io.flutter.embedding.engine.loader.FlutterLoader (reached
// through FlutterInjector): the engine initializes it, and it tells where the Dart bundle lies. No
// Dart code is loaded here.
package unnamed;

public final class FlutterLoader {
    private static final FlutterLoader instance = new FlutterLoader();

    public volatile boolean initialized;

    public static FlutterLoader instance() {
        return instance;
    }

    public void ensureInitializationComplete() {
        initialized = true;
    }

    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
