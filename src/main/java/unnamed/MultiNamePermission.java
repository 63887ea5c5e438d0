package unnamed;

import java.security.Permission;
import java.util.HashSet;

/**
 * A permission that uses a set of names for comparison. A permission implies
 * another if both have the same name or if this permission's names include all
 * of the other's names.
 */
public final class MultiNamePermission extends Permission {
    public final HashSet permissionNames;

    public MultiNamePermission(String name) {
        super(name);
        this.permissionNames = new HashSet();
        this.permissionNames.add(name);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MultiNamePermission) {
            MultiNamePermission other = (MultiNamePermission) obj;
            return this.permissionNames.equals(other.permissionNames);
        }
        return false;
    }

    @Override
    public final String getActions() {
        return this.permissionNames.toString();
    }

    @Override
    public final int hashCode() {
        return this.permissionNames.hashCode();
    }

    @Override
    public final boolean implies(Permission other) {
        if (other instanceof MultiNamePermission) {
            MultiNamePermission multi = (MultiNamePermission) other;
            if (this.getName().equals(multi.getName()) || this.permissionNames.containsAll(multi.permissionNames)) {
                return true;
            }
        }
        return false;
    }
}
