/*
 * Wraps an int as a key with value equality and lazily creates one TaggedHolder per instance; ZERO
 * is a shared key 0.
 */
package unnamed;

public final class IntKey {
    public static final IntKey ZERO = new IntKey(0);
    public TaggedHolder cachedHolder;
    public final int key;
    
    static {
        kotlin.collections.CollectionsKt.listOf(0, 1, 2, 3, 4);
        new java.util.ArrayList<>(5);
    }
    
    public IntKey(final int key) {
        this.key = key;
    }
    
    /**
     * Built on the first call; later calls return the same object.
     */
    public final TaggedHolder getHolder() {
        if (this.cachedHolder == null) {
            this.cachedHolder = new TaggedHolder(this);
        }
        return this.cachedHolder;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class<?> otherClass = o.getClass();
            // Exact class match, so only IntKey instances holding the same key are equal.
            if (IntKey.class == otherClass) {
                final IntKey other = (IntKey)o;
                if (this.key == other.key) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Depends only on key, so equal keys hash alike; the product overflows and wraps in int
        // arithmetic, already for key 0.
        return (((527 + this.key) * 961 + 1) * 31 + 1) * 961;
    }
}
