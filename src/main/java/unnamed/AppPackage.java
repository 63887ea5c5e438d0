/*
 * A Condition identified by one package name: two instances are equal when their names match
 * through Equality.areEqual, and hashCode uses the name's own hash, so equal instances hash alike.
 */
package unnamed;

public final class AppPackage implements Condition {
    public final String packageName;
    public AppPackage(String str) {
        this.packageName = str;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AppPackage) {
            return Equality.areEqual(this.packageName, ((AppPackage) obj).packageName);
        }
        return false;
    }
    @Override
    public final int hashCode() {
        return this.packageName.hashCode();
    }
    @Override
    public final String toString() {
        return Failures.describe("App(packageName=", this.packageName, ")");
    }
}
