package unnamed;

import java.util.Objects;

/**
 * The fingerprint of a value kept private: its length in UTF-16 chars, the hex digest, the
 * ellipsis suffix it ends with (or null), and whether the digest is of the case-folded text
 * (true) or of the raw value (false).
 */
public final class ExactMode {
    public final int length;
    public final String hash;
    public final String suffix;
    public final boolean folded;

    public ExactMode(int length, String hash, String suffix, boolean folded) {
        this.length = length;
        this.hash = hash;
        this.suffix = suffix;
        this.folded = folded;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExactMode)) return false;
        ExactMode that = (ExactMode) other;
        return length == that.length && hash.equals(that.hash) && Objects.equals(suffix, that.suffix) && folded == that.folded;
    }

    @Override
    public int hashCode() {
        return Objects.hash(length, hash, suffix, folded);
    }

    @Override
    public String toString() {
        return "ExactMode(length=" + length + ", hash=" + hash + ", suffix=" + suffix + ", folded=" + folded + ')';
    }
}
