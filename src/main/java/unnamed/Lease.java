/*
 * Value record tying an id, a generation, a creation time and a package name to an optional
 * PhoneA11yService. Equality, hash and text form cover all five fields. Two leases with the same
 * id but different generations are not equal.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

public final class Lease {
    public final String id;
    public final long generation;
    public final long createdAt;
    public final String packageName;
    public final PhoneA11yService accessibility;

    public Lease(String id, long generation, long createdAt, String packageName, PhoneA11yService accessibility) {
        this.id = id;
        this.generation = generation;
        this.createdAt = createdAt;
        this.packageName = packageName;
        this.accessibility = accessibility;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Lease)) {
            return false;
        }
        Lease lease = (Lease) obj;
        // id and packageName are dereferenced directly and must not be null; only accessibility
        // may be null here.
        if (this.id.equals(lease.id) && this.generation == lease.generation && this.createdAt == lease.createdAt && this.packageName.equals(lease.packageName) && Equality.areEqual(this.accessibility, lease.accessibility)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int idHash = this.id.hashCode() * 31;
        // Folds generation, then createdAt and packageName, into the running hash with multiplier
        // 31 through the IdGenerator helpers.
        int generationHash = IdGenerator.hashLong(this.generation, idHash, 31);
        int packageHash = IdGenerator.hashString(IdGenerator.hashLong(this.createdAt, generationHash, 31), 31, this.packageName);
        PhoneA11yService phoneA11yService = this.accessibility;
        // A null accessibility adds 0 to the hash.
        return packageHash + (phoneA11yService == null ? 0 : phoneA11yService.hashCode());
    }

    @Override
    public final String toString() {
        // startBuilder seeds the text with the id and generation, and the rest are appended in
        // field order.
        return IdGenerator.startBuilder(this.generation, "Lease(id=", this.id, ", generation=").append("").append(this.createdAt)
                .append(", packageName=").append(this.packageName)
                .append(", accessibility=").append(this.accessibility).append(")").toString();
    }
}
