package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The remembered target can't be told apart: how many elements match, the position asked for and
 * the count expected when known, whether the screen was only partly read (so the matches may be
 * incomplete), and the candidates offered instead.
 */
public final class AmbiguousTarget implements TargetOutcome {
    public final int count;
    public final Integer position;
    public final Integer expectedCount;
    public final boolean partial;
    public final List<Candidate> candidates;

    public AmbiguousTarget(int count, Integer position, Integer expectedCount, boolean partial, List<Candidate> candidates) {
        candidates.getClass();
        this.count = count;
        this.position = position;
        this.expectedCount = expectedCount;
        this.partial = partial;
        this.candidates = candidates;
    }

    /** A set bit in mask gives the default instead: 2 no position, 4 no expected count, 8 not partial. */
    public AmbiguousTarget(int count, Integer position, Integer expectedCount, boolean partial, int mask) {
        this(count, (mask & 2) != 0 ? null : position, (mask & 4) != 0 ? null : expectedCount,
                (mask & 8) == 0 && partial, Collections.<Candidate>emptyList());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AmbiguousTarget)) {
            return false;
        }
        AmbiguousTarget other = (AmbiguousTarget) obj;
        return count == other.count && Objects.equals(position, other.position)
                && Objects.equals(expectedCount, other.expectedCount) && partial == other.partial
                && candidates.equals(other.candidates);
    }

    @Override
    public int hashCode() {
        return Objects.hash(count, position, expectedCount, partial, candidates);
    }

    @Override
    public String toString() {
        return "Ambiguous(count=" + count + ", position=" + position + ", expectedCount=" + expectedCount
                + ", partial=" + partial + ", candidates=" + candidates + ")";
    }
}
