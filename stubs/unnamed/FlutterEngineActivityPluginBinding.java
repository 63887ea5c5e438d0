// Stands in for Flutter's embedding role
// FlutterEngineConnectionRegistry.FlutterEngineActivityPluginBinding: the activity binding that
// keeps the plug-ins' listeners and hands them what the activity receives.
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FlutterEngineActivityPluginBinding implements ActivityPluginBinding {
    private final Activity activity;
    private final Set<PermissionResultListener> onRequestPermissionsResultListeners = new CopyOnWriteArraySet<>();
    private final Set<ActivityResultListener> onActivityResultListeners = new CopyOnWriteArraySet<>();
    private final Set<IntentFilterPredicate> onNewIntentListeners = new CopyOnWriteArraySet<>();

    public FlutterEngineActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addRequestPermissionsResultListener(PermissionResultListener listener) {
        onRequestPermissionsResultListeners.add(listener);
    }

    @Override
    public void removeRequestPermissionsResultListener(PermissionResultListener listener) {
        onRequestPermissionsResultListeners.remove(listener);
    }

    @Override
    public void addActivityResultListener(ActivityResultListener listener) {
        onActivityResultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(ActivityResultListener listener) {
        onActivityResultListeners.remove(listener);
    }

    @Override
    public void addOnNewIntentListener(IntentFilterPredicate listener) {
        onNewIntentListeners.add(listener);
    }

    @Override
    public void removeOnNewIntentListener(IntentFilterPredicate listener) {
        onNewIntentListeners.remove(listener);
    }

    /**
     * Hands the result to every listener; true when one of them handled it.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PermissionResultListener listener : onRequestPermissionsResultListeners) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }

    /**
     * Hands the result to every listener; true when one of them handled it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener listener : onActivityResultListeners) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    /**
     * Hands the intent to every listener; true when one of them took it.
     */
    public boolean onNewIntent(Intent intent) {
        boolean handled = false;
        for (IntentFilterPredicate listener : onNewIntentListeners) {
            handled = listener.accepts(intent) || handled;
        }
        return handled;
    }
}
