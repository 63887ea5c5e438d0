// Stands in for Flutter's FlutterApplicationInfo (embedding, not served): what the app's manifest
// tells the Flutter host: the AOT library name, the Flutter assets directory (null: the default)
// and the native library directory.
package unnamed;

public final class HostBridge {
    public final String aotSharedLibraryName;
    public final String flutterAssetsDir;
    public final String nativeLibraryDir;

    public HostBridge(String aotSharedLibraryName, String flutterAssetsDir, String nativeLibraryDir) {
        this.aotSharedLibraryName = aotSharedLibraryName;
        this.flutterAssetsDir = flutterAssetsDir;
        this.nativeLibraryDir = nativeLibraryDir;
    }
}
