package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Read-only entry set of an ArrayBackedMap, read from its key, value, key, value array.
 */
public final class EntrySetView extends AbstractSet {
    public final transient ArrayBackedMap map;
    public final transient Object[] keysAndValues;
    public final transient int size;

    public EntrySetView(ArrayBackedMap map, Object[] keysAndValues, int size) {
        this.map = map;
        this.keysAndValues = keysAndValues;
        this.size = size;
    }

    @Override
    public final boolean contains(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        Object key = entry.getKey();
        Object value = entry.getValue();
        return value != null && value.equals(this.map.get(key));
    }

    @Override
    public final Iterator iterator() {
        return new Iterator() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    Logger3.failNoSuchElement();
                }
                int i = 2 * index++;
                return new AbstractMap.SimpleImmutableEntry(keysAndValues[i], keysAndValues[i + 1]);
            }
        };
    }

    @Override
    public final int size() {
        return this.size;
    }
}
