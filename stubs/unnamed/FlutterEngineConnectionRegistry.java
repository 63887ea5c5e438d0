// Stands in for Flutter's embedding role
// io.flutter.embedding.engine.FlutterEngineConnectionRegistry: the engine's plug-in registry
// (PluginRegistry) and its activity control surface (ActivityControlSurface).
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Attaches each added plug-in to the engine, and the activity-aware ones to the activity the
 * engine is attached to, now or when one attaches.
 */
public final class FlutterEngineConnectionRegistry {
    private static final String TAG = "FlutterEngineCxnRegstry";

    private final FlutterPluginBinding pluginBinding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final Map<Class<? extends FlutterPlugin>, ActivityAware> activityAwarePlugins = new LinkedHashMap<>();
    private FlutterEngineActivityPluginBinding activityPluginBinding;
    private boolean isWaitingForActivityReattachment;

    FlutterEngineConnectionRegistry(FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    /**
     * Adds a plug-in and attaches it to the engine; a second plug-in of the same class is
     * ignored.
     */
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine (" + this + ").");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware) {
            ActivityAware activityAware = (ActivityAware) plugin;
            activityAwarePlugins.put(plugin.getClass(), activityAware);
            if (activityPluginBinding != null) {
                activityAware.onAttachedToActivity(activityPluginBinding);
            }
        }
    }

    /**
     * The plug-in of this class added to the engine, or null.
     */
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    /**
     * Attaches the activity-aware plug-ins to {@code activity}, first detaching them from an
     * activity still attached.
     */
    public void attachToActivity(Activity activity) {
        if (activityPluginBinding != null) {
            detachFromActivity();
        }
        activityPluginBinding = new FlutterEngineActivityPluginBinding(activity);
        for (ActivityAware activityAware : activityAwarePlugins.values()) {
            if (isWaitingForActivityReattachment) {
                activityAware.onReattachedToActivityForConfigChanges(activityPluginBinding);
            } else {
                activityAware.onAttachedToActivity(activityPluginBinding);
            }
        }
        isWaitingForActivityReattachment = false;
    }

    public void detachFromActivity() {
        if (activityPluginBinding == null) {
            Log.e(TAG, "Attempted to detach plugins from an Activity when no Activity was attached.");
            return;
        }
        for (ActivityAware activityAware : activityAwarePlugins.values()) {
            activityAware.onDetachedFromActivity();
        }
        activityPluginBinding = null;
    }

    /**
     * Detaches for an activity that is recreated: the next attach is a reattach.
     */
    public void detachFromActivityForConfigChanges() {
        if (activityPluginBinding == null) {
            Log.e(TAG, "Attempted to detach plugins from an Activity when no Activity was attached.");
            return;
        }
        isWaitingForActivityReattachment = true;
        for (ActivityAware activityAware : activityAwarePlugins.values()) {
            activityAware.onDetachedFromActivityForConfigChanges();
        }
        activityPluginBinding = null;
    }

    /**
     * The activity the plug-ins are attached to, or null.
     */
    public Activity getAttachedActivity() {
        return activityPluginBinding == null ? null : activityPluginBinding.getActivity();
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "Attempted to notify ActivityAware plugins of onRequestPermissionsResult, but no Activity was attached.");
            return false;
        }
        return activityPluginBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "Attempted to notify ActivityAware plugins of onActivityResult, but no Activity was attached.");
            return false;
        }
        return activityPluginBinding.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "Attempted to notify ActivityAware plugins of onNewIntent, but no Activity was attached.");
            return;
        }
        activityPluginBinding.onNewIntent(intent);
    }
}
