/*
 * A read-only list view of a PackedMap's entries, built from its alternating key and value array.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class MapEntryList extends ReadOnlyList {
    public final PackedMap source;

    public MapEntryList(PackedMap packedMap) {
        super();
        this.source = packedMap;
    }

    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.source.entryCount);
        PackedMap packedMap = this.source;
        // Keys and values are stored alternately in one array.
        Object[] objArr = packedMap.keysAndValues;
        // Entry i occupies slots 2i and 2i+1; for example, i = 2 reads slots 4 and 5.
        int i2 = i * 2;
        Object obj = objArr[i2];
        Objects.requireNonNull(obj);
        Object obj2 = objArr[i2 + 1];
        Objects.requireNonNull(obj2);
        // A new immutable entry is built on every call, so setValue on it cannot change the map.
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    public final boolean isView() {
        return true;
    }

    public final int size() {
        return this.source.entryCount;
    }
}
