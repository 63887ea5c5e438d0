/*
 * Immutable pair of an AnchorSide and a float fraction, with value equality, hashing and a
 * readable string form.
 */
package unnamed;

public final class CapsuleSpot {
    public final AnchorSide anchor;
    public final float fraction;

    public CapsuleSpot(AnchorSide anchorSide, float f) {
        // Fails with a NullPointerException when anchorSide is null; the fraction is not checked.
        anchorSide.getClass();
        this.anchor = anchorSide;
        this.fraction = f;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CapsuleSpot)) {
            return false;
        }
        CapsuleSpot other = (CapsuleSpot) obj;
        if (anchor != other.anchor) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching
        // Float.hashCode.
        return Float.compare(fraction, other.fraction) == 0;
    }

    public final int hashCode() {
        // Hash is anchor's hash times 31 plus the fraction's hash.
        return Float.hashCode(fraction) + (anchor.hashCode() * 31);
    }

    public final String toString() {
        return "CapsuleSpot(anchor=" + anchor + ", fraction=" + fraction + ")";
    }
}
