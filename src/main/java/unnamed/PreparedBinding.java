/*
 * Immutable pair of a bound query and a bind time in milliseconds, compared and hashed on both
 * fields.
 */
package unnamed;

public final class PreparedBinding {
    public final BoundQuery bound;
    public final long bindMs;

    public final long getBindMs() {
        return this.bindMs;
    }

    public PreparedBinding(BoundQuery bound, long bindMs) {
        this.bound = bound;
        this.bindMs = bindMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PreparedBinding) {
                PreparedBinding preparedBinding = (PreparedBinding) other;
                // A null bound throws NullPointerException here and in hashCode.
                if (this.bound.equals(preparedBinding.bound) && this.bindMs == preparedBinding.bindMs) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * bound hash + Long.hashCode(bindMs), built from the same fields that
        // equals uses.
        return Long.hashCode(this.bindMs) + (this.bound.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Prepared(bound=" + this.bound + ", bindMs=" + this.bindMs + ")";
    }
}
