/*
 * Immutable set of three booleans copied from a FlagSetBuilder. DEFAULT holds whatever an
 * untouched builder produces, and equality and hashing cover all three flags.
 */
package unnamed;

public final class FlagSet {
    public static final FlagSet DEFAULT = new FlagSetBuilder().build();
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;

    public FlagSet(FlagSetBuilder flagSetBuilder) {
        this.flagA = flagSetBuilder.flagA;
        this.flagB = flagSetBuilder.flagB;
        this.flagC = flagSetBuilder.flagC;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || FlagSet.class != other.getClass()) {
            return false;
        }
        FlagSet flagSet = (FlagSet) other;
        return this.flagA == flagSet.flagA && this.flagB == flagSet.flagB && this.flagC == flagSet.flagC;
    }

    @Override
    public final int hashCode() {
        // Packs flagA, flagB and flagC into bits 2, 1 and 0, so every combination gets a distinct
        // value from 0 to 7; flagA and flagC set yields 5.
        return ((this.flagA ? 1 : 0) << 2) + ((this.flagB ? 1 : 0) << 1) + (this.flagC ? 1 : 0);
    }
}
