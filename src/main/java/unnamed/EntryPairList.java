/*
 * Presents the interleaved key/value array of an ArrayBackedMap as an indexed list of immutable
 * entries, reading the map's fields live on every call.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryPairList extends IndexedListBase {
    public final ArrayBackedMap table;

    public EntryPairList(ArrayBackedMap map) {
        super(2);
        this.table = map;
    }

    @Override
    public final Object get(int i) {
        ArrayBackedMap map = this.table;
        IndexChecks.checkIndex(i, map.size);
        Object[] keysAndValues = map.keysAndValues;
        // Entry i sits at slot 2i (key) and slot 2i+1 (value), so i = 3 reads slots 6 and 7, after
        // i has been checked against map.size. A null key or value throws NullPointerException
        // instead of producing an entry.
        int i2 = i + i;
        Object obj = keysAndValues[i2];
        Objects.requireNonNull(obj);
        Object obj2 = keysAndValues[i2 + 1];
        Objects.requireNonNull(obj2);
        return new AbstractMap.SimpleImmutableEntry<>(obj, obj2);
    }

    @Override
    public final int size() {
        return this.table.size;
    }
}
