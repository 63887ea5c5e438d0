/*
 * Value identity for a handler made of a package name, a component and a uid; equals and hashCode
 * both use all three fields, so equal instances always share a hash.
 */
package unnamed;

public final class SystemHandlerId {
    public final String packageName;
    public final String component;
    public final int uid;

    public SystemHandlerId(String packageName, String component, int uid) {
        this.packageName = packageName;
        this.component = component;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof SystemHandlerId)) {
                return false;
            }
            SystemHandlerId systemHandlerId = (SystemHandlerId)object;
            // Both string fields are dereferenced here and in hashCode, so instances compared or
            // hashed need non-null packageName and component.
            if (!this.packageName.equals(systemHandlerId.packageName) || !this.component.equals(systemHandlerId.component) || this.uid != systemHandlerId.uid) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Standard 31-multiplier combination in field order: package name, then component, then
        // uid.
        return (this.packageName.hashCode() * 31 + this.component.hashCode()) * 31 + Integer.hashCode(this.uid);
    }

    public String toString() {
        // Produces text such as "SystemHandler(packageName=p, component=c, uid=10)", a prefix that
        // differs from the class name.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SystemHandler(packageName=");
        stringBuilder.append(this.packageName);
        stringBuilder.append(", component=");
        stringBuilder.append(this.component);
        stringBuilder.append(", uid=");
        stringBuilder.append(this.uid);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
