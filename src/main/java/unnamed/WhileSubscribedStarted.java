/*
 * Stateless value whose instances all compare equal, with a constant hash and a fixed descriptive
 * string.
 */
package unnamed;

public final class WhileSubscribedStarted {
    public final boolean equals(Object obj) {
        return obj instanceof WhileSubscribedStarted;
    }

    public final int hashCode() {
        int base = Long.hashCode(0L) * 31;
        // Long.hashCode(0) is 0 and Long.hashCode(Long.MAX_VALUE) is Integer.MIN_VALUE, so every
        // instance hashes to -2147483648.
        return Long.hashCode(Long.MAX_VALUE) + base;
    }

    public final String toString() {
        return "SharingStarted.WhileSubscribed(" + CollectionUtils.join$default(ListFactory.listOf(new ResultList(2)), null, null, null, null, 63) + ")";
    }
}
