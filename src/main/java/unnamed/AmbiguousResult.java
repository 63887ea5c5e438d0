/*
 * An ActionResult holding the candidates that could not be narrowed to one; equality, hash and
 * text all come from that list alone.
 */
package unnamed;

import java.util.List;

public final class AmbiguousResult implements ActionResult {
    public final List candidates;

    public AmbiguousResult(List candidates) {
        // getClass() throws NullPointerException for a null list here, so equals and hashCode need
        // no null checks.
        candidates.getClass();
        this.candidates = candidates;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AmbiguousResult)) {
            return false;
        }
        return Equality.areEqual(this.candidates, ((AmbiguousResult) obj).candidates);
    }

    public final int hashCode() {
        return this.candidates.hashCode();
    }

    public final String toString() {
        return "Ambiguous(candidates=" + this.candidates + ")";
    }
}
