// Stands in for Flutter's embedding role
// io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener: a plug-in's listener
// for the activity's permission results.
package unnamed;

public interface PermissionResultListener {
    /**
     * Returns true when the listener handled the result.
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
