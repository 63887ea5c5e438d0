package unnamed;

import android.content.Context;

/**
 * Stands in for Play services' DynamiteModule version lookups. A module's local version is the
 * MODULE_VERSION of its descriptor class bundled in the app; the remote version is what Play
 * services offers, and with no Play services on the device there is none (0).
 */
public final class ResourceLookup {
    private ResourceLookup() {
    }

    /** The version of the module that Play services offers; 0 when Play services is absent. */
    public static int findIdFlagged(Context context, String moduleName, boolean forceStaging) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (Exception absent) {
            return 0;
        }
        // Play services is installed but this stand-in has no channel to ask it.
        return 0;
    }

    /** Same as findIdFlagged; RemoteModelManager's name for it. */
    public static int getVersion(Context context, String moduleName, boolean forceStaging) {
        return findIdFlagged(context, moduleName, forceStaging);
    }

    /** The MODULE_VERSION of the module's descriptor class in the app; 0 when not bundled. */
    public static int findId(Context context, String moduleName) {
        try {
            Class descriptor = context.getApplicationContext().getClassLoader()
                    .loadClass("com.google.android.gms.dynamite.descriptors." + moduleName + ".ModuleDescriptor");
            Object id = descriptor.getDeclaredField("MODULE_ID").get(null);
            if (!String.valueOf(id).equals(moduleName)) {
                return 0;
            }
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException missing) {
            return 0;
        }
    }
}
