// Stands in for the manifest meta-data names that Flutter's embedding (its application info loader)
// reads: the AOT library name and the Flutter assets directory, each with a fallback name, and the
// two snapshot names that are read but not used.
package unnamed;

public enum MetadataKey {
    MAIN("io.flutter.embedding.engine.loader.FlutterLoader.aot-shared-library-name"),
    MAIN_FALLBACK("aot-shared-library-name"),
    OPTIONAL_FIRST("io.flutter.embedding.engine.loader.FlutterLoader.vm-snapshot-data"),
    OPTIONAL_SECOND("io.flutter.embedding.engine.loader.FlutterLoader.isolate-snapshot-data"),
    SECONDARY("io.flutter.embedding.engine.loader.FlutterLoader.flutter-assets-dir"),
    SECONDARY_FALLBACK("flutter-assets-dir");

    public final String key;

    MetadataKey(String key) {
        this.key = key;
    }
}
