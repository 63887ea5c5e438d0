// Stands in for Google's datatransport MetadataBackendRegistry.BackendFactoryProvider (not served):
// finds the backend factory of a backend name among the "backend:<factory class>" meta-data
// entries of the app's TransportBackendDiscovery service, and instantiates it.
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;
import java.util.Map;

public final class BackendFactoryProvider {
    private static final String DISCOVERY_SERVICE = "com.google.android.datatransport.runtime.backends.TransportBackendDiscovery";
    private static final String BACKEND_KEY_PREFIX = "backend:";

    public final Context applicationContext;
    private Map factoryClasses;

    public BackendFactoryProvider(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The factory of the backend called name, or null when none is declared or it cannot be made. */
    public CctBackendFactory findFactory(String name) {
        String className = (String) factoryClasses().get(name);
        if (className == null) {
            return null;
        }
        try {
            return (CctBackendFactory) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        }
    }

    private Map factoryClasses() {
        if (this.factoryClasses == null) {
            HashMap found = new HashMap();
            Bundle metadata = null;
            try {
                PackageManager packageManager = this.applicationContext.getPackageManager();
                if (packageManager != null) {
                    ServiceInfo info = packageManager.getServiceInfo(new ComponentName(this.applicationContext, DISCOVERY_SERVICE), PackageManager.GET_META_DATA);
                    metadata = info != null ? info.metaData : null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            if (metadata != null) {
                // entries are "backend:<factory class>" -> "<backend name>[,<backend name>...]"
                for (String key : metadata.keySet()) {
                    Object value = metadata.get(key);
                    if (value instanceof String && key.startsWith(BACKEND_KEY_PREFIX)) {
                        for (String backendName : ((String) value).split(",", -1)) {
                            String trimmed = backendName.trim();
                            if (!trimmed.isEmpty()) {
                                found.put(trimmed, key.substring(BACKEND_KEY_PREFIX.length()));
                            }
                        }
                    }
                }
            }
            this.factoryClasses = found;
        }
        return this.factoryClasses;
    }
}
