/*
 * Immutable value pairing a size with an enabled flag, equal only when both fields match; DEFAULT
 * holds zero and false.
 */
package unnamed;

public final class QueryKey {
    public static final QueryKey DEFAULT = new QueryKey(0, false);
    public final int size;
    public final boolean enabled;

    public QueryKey(int size, boolean enabled) {
        this.size = size;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || QueryKey.class != o.getClass()) {
            return false;
        }
        QueryKey other = (QueryKey) o;
        return size == other.size && enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        // Size shifted left one bit, flag in the low bit: size 3 enabled gives 7, disabled gives
        // 6.
        return (size << 1) + (enabled ? 1 : 0);
    }
}
