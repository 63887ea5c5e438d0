// A static method of DshHelper (a merged helper class) that nothing in the app calls and whose package
// lists exist nowhere in the tree; kept verbatim, out of the build (see README).
    /**
     * The checks run in a fixed order, and any match excludes the package. The package must not be
     * in the caller's set, the system list, the hidden list or the protected list, and it must
     * have no registry entry. A null name reaches the registry lookup only if the first three sets
     * do not reject it.
     */
    public static final boolean shouldInclude(PhoneControl phoneControl, Set excluded, String packageName) {
        boolean isProtected;
        if (excluded.contains(packageName)) {
            return false;
        }
        if (PackageFilters.systemPackages.contains(packageName)) {
            return false;
        }
        if (PackageFilters.hiddenPackages.contains(packageName)) {
            return false;
        }
        // The null guard keeps ProtectedPackages.names from being asked about a null name.
        if (packageName == null || !ProtectedPackages.names.contains(packageName)) {
            isProtected = false;
        } else {
            isProtected = true;
        }
        if (isProtected) {
            return false;
        }
        if (phoneControl.rpcHub.registry.lookup(packageName, null) != null) {
            return false;
        }
        return true;
    }

