/*
 * Immutable record of a path, a kind and a detail, with field-by-field equality, a hash that mixes
 * all three, and a readable toString.
 */
package unnamed;

public final class Hazard {
    public final String path;
    public final String kind;
    public final String detail;

    public Hazard(String path, String kind, String detail) {
        // getClass throws NullPointerException when path or detail is null. Only kind may be null.
        path.getClass();
        detail.getClass();
        this.path = path;
        this.kind = kind;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Hazard) {
                Hazard hazard = (Hazard) obj;
                if (CoreChecks.areEqual(path, hazard.path) && CoreChecks.areEqual(kind, hazard.kind) && CoreChecks.areEqual(detail, hazard.detail)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // path and detail cannot be null here, so these hashCode calls cannot fail. A possibly
        // null kind goes through StringUtils.hashWith.
        int result = StringUtils.hashWith(path.hashCode() * 31, 31, this.kind);
        return detail.hashCode() + result;
    }

    @Override
    public final String toString() {
        return BuilderHelpers.appendAndClose(StringUtils.startBuilder("Hazard(path=", path, ", kind=", kind, ", detail="), detail, ")");
    }
}
