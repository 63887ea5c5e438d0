/*
 * Loading runs int helper calls and discards their results. equals is true only for the same
 * instance and throws for any other SingletonKey, and hashCode always throws.
 */
package unnamed;

public final class SingletonKey {
    static {
        IntCollections.of(0, 1, 2, 3, 4);
        IntValues.valueOf(5);
        IntValues.valueOf(6);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof SingletonKey) {
            throw null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        throw null;
    }
}
