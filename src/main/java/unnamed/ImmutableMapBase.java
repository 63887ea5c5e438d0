/*
 * Read-only Map base whose queries are answered from the subclass's get and from views over the
 * ArrayBackedMap fields keysAndValues and entryCount. Every mutator throws
 * UnsupportedOperationException. The entry set, key set and values views are created on first use
 * and cached in transient fields, so they are rebuilt after deserialization. hashCode, equals,
 * toString and containsValue reuse those same caches. Most methods cast this to ArrayBackedMap, so
 * any subclass must be one.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class ImmutableMapBase implements Map, Serializable {
    /**
     * Each cache stays null until its matching accessor first runs.
     */
    public transient EntrySetView entrySetCache;
    public transient KeySetView keySetCache;
    public transient KeysOrValuesList valuesCache;

    @Override
    public abstract Object get(Object key);

    @Override
    public final boolean containsKey(Object key) {
        // A key mapped to a null value counts as absent, since only get's result is checked.
        return get(key) != null;
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isEmpty() {
        return ((ArrayBackedMap) this).size() == 0;
    }

    @Override
    public final void putAll(Map from) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // As with containsKey, a null stored value cannot be told apart from a missing key, so the
        // default is returned.
        Object rv = get(key);
        if (rv != null) {
            return rv;
        }
        return defaultValue;
    }

    @Override
    public final Set entrySet() {
        EntrySetView es = entrySetCache;
        if (es == null) {
            ArrayBackedMap thiz = (ArrayBackedMap) this;
            return entrySetCache = new EntrySetView(thiz, thiz.keysAndValues, thiz.entryCount);
        }
        return es;
    }

    @Override
    public final Set keySet() {
        KeySetView ks = keySetCache;
        if (ks == null) {
            ArrayBackedMap thiz = (ArrayBackedMap) this;
            // The second argument picks keys (0) or values (1) out of keysAndValues.
            return keySetCache = new KeySetView(thiz, new KeysOrValuesList(thiz.keysAndValues, 0, thiz.entryCount));
        }
        return ks;
    }

    @Override
    public final Collection values() {
        KeysOrValuesList vs = valuesCache;
        if (vs == null) {
            ArrayBackedMap thiz = (ArrayBackedMap) this;
            return valuesCache = new KeysOrValuesList(thiz.keysAndValues, 1, thiz.entryCount);
        }
        return vs;
    }

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsValue(Object value) {
        // Builds and caches the values view the same way values() does, then delegates the search
        // to it.
        ImmutableCollectionBase values = valuesCache;
        if (values == null) {
            ArrayBackedMap thiz = (ArrayBackedMap) this;
            values = valuesCache = new KeysOrValuesList(thiz.keysAndValues, 1, thiz.entryCount);
        }
        return values.contains(value);
    }

    @Override
    public final int hashCode() {
        Set entrySet = this.entrySetCache;
        if (entrySet == null) {
            ArrayBackedMap thiz = (ArrayBackedMap) this;
            entrySet = this.entrySetCache = new EntrySetView(thiz, thiz.keysAndValues, thiz.entryCount);
        }
        // Sums the entry hash codes, so the result does not depend on iteration order, as the Map
        // contract requires.
        int h = 0;
        for (Object object : entrySet) {
            h += object != null ? object.hashCode() : 0;
        }
        return h;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Map)) {
            return false;
        }
        Map map1 = (Map) object;
        // Equality is decided by entry sets alone, so any Map implementation with the same
        // mappings compares equal.
        return entrySet().equals(map1.entrySet());
    }

    @Override
    public final String toString() {
        int size = ((ArrayBackedMap) this).entryCount;
        if (size >= 0) {
            // Preallocates about 8 characters per entry, capped at 2^30; for example, 3 entries
            // reserve 24 characters. The product is computed as a long, so a large size cannot
            // overflow.
            final int maxCapacity = 1 << 30;
            final long estimatedSize = (long) size * 8;
            int capacity;
            if (estimatedSize < maxCapacity) {
                capacity = (int) estimatedSize;
            } else {
                capacity = maxCapacity;
            }

            StringBuilder sb = new StringBuilder(capacity);
            sb.append('{');
            boolean first = true;
            for (Object object : entrySet()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                Map.Entry o = (Map.Entry) object;
                sb.append(o.getKey());
                sb.append('=');
                sb.append(o.getValue());
            }
            return sb.append('}').toString();
        }

        // Reached only for a negative entry count. The message goes to Logger3.reject, and null is
        // returned if that call returns.
        Logger3.reject(Failures.concat(size, "size cannot be negative but was: "));

        return null;
    }

}
