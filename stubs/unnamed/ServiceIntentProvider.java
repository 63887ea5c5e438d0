package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the key of a Play services shared service binding: the service to bind, named by
 * an action in a package or by its component.
 */
public final class ServiceIntentProvider {
    public final String action;
    public final String packageName;
    public final ComponentName componentName;

    public ServiceIntentProvider(String action, String packageName, ComponentName componentName) {
        this.action = action;
        this.packageName = packageName;
        this.componentName = componentName;
    }

    /**
     * The intent that binds the service: by action and package when an action is given, else by
     * component.
     */
    public Intent buildIntent(Context context) {
        if (this.action == null) {
            return new Intent().setComponent(this.componentName);
        }
        return new Intent(this.action).setPackage(this.packageName);
    }

}
