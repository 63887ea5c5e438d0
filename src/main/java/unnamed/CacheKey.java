/*
 * Value key of a CameraCaptureHelper, a CacheType and a name, compared field by field.
 */
package unnamed;

import java.util.Arrays;

/**
 * Key whose hash code is computed once in the constructor and cached.
 */
public final class CacheKey {
    public final CameraCaptureHelper source;
    public final CacheType type;
    public final String name;
    public final int hash;

    public CacheKey(CameraCaptureHelper source, CacheType type, String name) {
        this.source = source;
        this.type = type;
        this.name = name;
        // All fields are final, so hashing once here stays valid; Arrays.hashCode accepts null
        // elements, so null fields are allowed.
        this.hash = Arrays.hashCode(new Object[]{source, type, name});
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }

        CacheKey key = (CacheKey) o;
        // Same three fields as the cached hash, so equal keys share a hash.
        return ValueEquality.equal(source, key.source) && ValueEquality.equal(type, key.type)
                && ValueEquality.equal(name, key.name);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
