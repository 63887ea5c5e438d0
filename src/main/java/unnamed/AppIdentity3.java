/*
 * Immutable value pairing a package name and activity with a version code, with value-based
 * equality, hashing and string form.
 */
package unnamed;

public final class AppIdentity3 {
    public final String packageName;
    public final String activity;
    public final long versionCode;

    public AppIdentity3(String packageName, long versionCode, String activity) {
        this.packageName = packageName;
        this.activity = activity;
        this.versionCode = versionCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppIdentity3)) {
            return false;
        }
        AppIdentity3 appIdentity = (AppIdentity3) obj;
        // All three fields must match; both strings are dereferenced here, so they are expected to
        // be non-null, while the version is compared by value.
        return this.packageName.equals(appIdentity.packageName) && this.activity.equals(appIdentity.activity) && this.versionCode == appIdentity.versionCode;
    }

    @Override
    public final int hashCode() {
        // Built from the same three fields equals compares: the package hash times 31 goes with
        // the activity into IdGenerator.combineHash, and the version's Long.hashCode is added.
        return Long.hashCode(this.versionCode) + IdGenerator.combineHash(this.packageName.hashCode() * 31, 31, this.activity);
    }

    @Override
    public final String toString() {
        String str = this.packageName;
        String str2 = this.activity;
        return Failures.appendTail(IdGenerator.concat("AppIdentity(packageName=", str, ", activity=", str2, ""), this.versionCode, ")");
    }
}
