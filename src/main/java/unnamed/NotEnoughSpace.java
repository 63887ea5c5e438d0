/*
 * Cleanup outcome that records the amount needed and the amount free, with value equality over
 * both numbers.
 */
package unnamed;

public final class NotEnoughSpace extends CleanupOutcome {
    public final long need;

    public final long free;

    public NotEnoughSpace(long need, long free) {
        this.need = need;
        this.free = free;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotEnoughSpace)) {
            return false;
        }
        NotEnoughSpace notEnoughSpace = (NotEnoughSpace) obj;
        return this.need == notEnoughSpace.need && this.free == notEnoughSpace.free;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the need hash plus the free hash, so swapping need and free usually
        // gives a different hash.
        int needHash = java.lang.Long.hashCode(this.need) * 31;
        return java.lang.Long.hashCode(this.free) + needHash;
    }

    @Override
    public final java.lang.String toString() {
        return "NotEnoughSpace(need=" + this.need + ", free=" + this.free + ")";
    }
}
