/*
 * Immutable value holding a non-empty name, two non-null VideoFormat values and two offsets, at
 * least one of which must be zero. equals and hashCode cover all five fields.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public final class NamedPair {

    public final String name;

    public final VideoFormat primary;

    public final VideoFormat secondary;

    public final int leftOffset;

    public final int rightOffset;

    public NamedPair(String name, VideoFormat primary, VideoFormat secondary, int leftOffset, int rightOffset) {
        // Both offsets may be zero, but, for example, leftOffset 4 with rightOffset 2 fails this
        // check.
        boolean atLeastOneZero = leftOffset == 0 || rightOffset == 0;
        Assertions.checkArgument(atLeastOneZero);

        // A null or empty name is rejected before any field is assigned.
        if (TextUtils.isEmpty(name)) {
            Preconditions2.fail();
            throw null;
        }

        this.name = name;
        this.primary = Objects.requireNonNull(primary);
        this.secondary = Objects.requireNonNull(secondary);
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    /**
     * Equality override.
     *
     * @param o The object to compare to this.
     * @return True if equals, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // An exact class match is required, so subclass instances never compare equal.
        if (o == null || this.getClass() != o.getClass()) return false;

        NamedPair scaledFormatPair = (NamedPair) o;
        boolean leftOffsetEquals = leftOffset == scaledFormatPair.leftOffset;
        boolean rightOffsetEquals = rightOffset == scaledFormatPair.rightOffset;
        boolean primaryEquals = primary.equals(scaledFormatPair.primary);
        boolean secondaryEquals = secondary.equals(scaledFormatPair.secondary);
        return primaryEquals && secondaryEquals && leftOffsetEquals && rightOffsetEquals && name.equals(scaledFormatPair.name);
    }

    /**
     * Hashcode override.
     *
     * @return This object's hashcode.
     */
    @Override
    public int hashCode() {
        // Offsets are mixed in first, then the name through IdGenerator.addHash, then the two
        // formats; for example, offsets 0 and 3 give 31 * (31 * 17 + 0) + 3 = 16340 before the
        // name is added.
        int result = 17;
        result = 31 * result + leftOffset;
        result = 31 * result + rightOffset;
        result = IdGenerator.addHash(31 * result, 31, name);
        result = (primary.hashCode() + result) * 31;
        return secondary.hashCode() + result;
    }
}
