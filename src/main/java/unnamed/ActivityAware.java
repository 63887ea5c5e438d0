/*
 * Callbacks a component receives as an activity binding attaches, detaches, or is replaced across
 * configuration changes.
 */
package unnamed;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();

    void onDetachedFromActivityForConfigChanges();
}
