/*
 * Wraps a byte array as a hash key: the hash is computed once in the constructor, and equality
 * compares array contents.
 */
package unnamed;

import java.util.Arrays;

public final class ByteKey {
    public final int hash;
    public final byte[] payload;

    /**
     * Stores the array without copying it, so changing the array afterwards leaves the cached hash
     * stale.
     */
    public ByteKey(byte[] payload) {
        hash = ByteArrays.hashBytes(payload);
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ByteKey)) return false;
        return Arrays.equals(payload, ((ByteKey) other).payload);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
