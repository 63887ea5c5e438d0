package unnamed;

import java.util.List;

/**
 * Several elements of the frame match the target: the candidates, and whether the match is
 * ambiguous (no one of them can be told apart as the target).
 */
public final class Candidates implements Resolution {
    public final List candidates;
    public final boolean ambiguous;

    public Candidates(List candidates, boolean ambiguous) {
        this.candidates = candidates;
        this.ambiguous = ambiguous;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Candidates)) {
            return false;
        }
        Candidates other = (Candidates) obj;
        return this.ambiguous == other.ambiguous && Equality.areEqual(this.candidates, other.candidates);
    }

    @Override
    public int hashCode() {
        return this.candidates.hashCode() * 31 + Boolean.hashCode(this.ambiguous);
    }

    @Override
    public String toString() {
        return "Candidates(candidates=" + this.candidates + ", ambiguous=" + this.ambiguous + ")";
    }
}
