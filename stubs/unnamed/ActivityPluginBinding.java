// Stands in for Flutter's embedding role
// io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding: what an activity-aware
// plug-in gets while the engine is attached to an activity.
package unnamed;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addRequestPermissionsResultListener(PermissionResultListener listener);

    void removeRequestPermissionsResultListener(PermissionResultListener listener);

    void addActivityResultListener(ActivityResultListener listener);

    void removeActivityResultListener(ActivityResultListener listener);

    /**
     * The listener gets each intent the activity receives through onNewIntent.
     */
    void addOnNewIntentListener(IntentFilterPredicate listener);

    void removeOnNewIntentListener(IntentFilterPredicate listener);
}
