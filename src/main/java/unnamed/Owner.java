/*
 * Value pair of an id and a source session id, compared and hashed on both fields. Both must be
 * non-null, since equals and hashCode dereference them.
 */
package unnamed;

public final class Owner {
    public final String id;
    public final String sourceSessionId;

    public Owner(String id, String sourceSessionId) {
        this.id = id;
        this.sourceSessionId = sourceSessionId;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this != o) {
            if (o instanceof Owner) {
                Owner other = (Owner) o;
                if (id.equals(other.id)) {
                    if (sourceSessionId.equals(other.sourceSessionId)) {
                        return z;
                    }
                }
            }
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The result is 31 times id's hash plus the session id's hash. For example, hashes 2 and 5
        // give 67.
        int hash = id.hashCode() * 31;
        return sourceSessionId.hashCode() + hash;
    }

    @Override
    public String toString() {
        return "Owner(id=" + id + ", sourceSessionId=" + sourceSessionId + ")";
    }
}
