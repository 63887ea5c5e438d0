// Stands in for Flutter's embedding role io.flutter.plugin.common.PluginRegistry.ActivityResultListener:
// a plug-in's listener for the results of activities started for a result.
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    /**
     * Returns true when the listener handled the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
