/*
 * Read-only indexed list over the entries of a MapStorage whose table keeps keys and values side
 * by side. Each get builds a fresh immutable entry, and size follows the storage's current size.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class MapEntrySetView2 extends AbstractIndexedList {

    public final MapStorage source;

    public MapEntrySetView2(MapStorage mapStorage) {
        super(1);
        this.source = mapStorage;
    }

    @Override
    public final Object get(int i) {
        MapStorage mapStorage = this.source;
        // Bounds come from the storage's entry count, not from the table length, which is twice as
        // long.
        Preconditions.checkElementIndex(i, mapStorage.size);
        // Keys and values are stored interleaved in the table.
        Object[] table = mapStorage.table;
        // Entry i uses slots 2i and 2i+1; for i = 3 that is table[6] for the key and table[7] for
        // the value.
        int keyIndex = i + i;
        // A null key or value slot throws NullPointerException instead of producing an entry with
        // a null part.
        Object key = Objects.requireNonNull(table[keyIndex]);
        Object value = Objects.requireNonNull(table[keyIndex + 1]);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return this.source.size;
    }
}
