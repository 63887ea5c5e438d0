package unnamed;

import java.util.Set;

/** Rules the companion's view of the screen shares between the projection and the accessibility reader. */
public final class DatabaseHelper {
    private DatabaseHelper() {
    }

    /** An app may be read only when the user allowed its package for the companion's screen view. */
    public static boolean isPackageAllowed(PhoneControl control, Set allowedPackages, String packageName) {
        return packageName != null && allowedPackages != null && allowedPackages.contains(packageName);
    }
}
