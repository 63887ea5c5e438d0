package unnamed;

import java.math.BigInteger;

/**
 * equals and hashCode use only major, minor and patch, so versions differing only in preRelease
 * are equal.
 */
public final class SemanticVersion implements Comparable {
    public static final SemanticVersion INITIAL;
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;
    public final cb3 numeric;

    static {
        new SemanticVersion(0, 0, 0, "");
        // Only 0.1.0 is kept, as INITIAL.
        INITIAL = new SemanticVersion(0, 1, 0, "");
        new SemanticVersion(1, 0, 0, "");
    }

    public SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
        NumericSupplier supplier = new NumericSupplier(1, this);
        this.numeric = new cb3(supplier);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SemanticVersion)) {
            return false;
        }
        SemanticVersion version = (SemanticVersion) other;
        return major == version.major && minor == version.minor && patch == version.patch;
    }

    @Override
    public int hashCode() {
        // For example, 1.0.0 gives 31*(31*(527+1)+0)+0 = 507408.
        return 31 * (31 * (31 * 17 + major) + minor) + patch;
    }

    @Override
    public String toString() {
        // With preRelease "rc1" the result is "1.2.3-rc1". When n83.y accepts preRelease, there is
        // no suffix.
        String suffix = !n83.y(preRelease) ? "-".concat(preRelease) : "";
        return HashCombiner.finish(new StringBuilder().append(major).append('.').append(minor).append('.'), patch, suffix);
    }

    @Override
    public int compareTo(Object other) {
        SemanticVersion version = (SemanticVersion) other;
        // Ordering uses the lazily computed numeric value, not the fields directly.
        BigInteger numeric = (BigInteger) this.numeric.getValue();
        BigInteger other2 = (BigInteger) version.numeric.getValue();
        return numeric.compareTo(other2);
    }
}
