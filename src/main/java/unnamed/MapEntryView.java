/*
 * A live entry over an ObjectMap that remembers its key and a cached slot index. Reads and writes
 * go to the map's delegate Map when one exists, otherwise to its parallel keys and values arrays,
 * rechecking the cached index first since the slot may no longer hold the key.
 */
package unnamed;

import java.util.Map;

/**
 * Represents an entry from the map.
 *
 */
public final class MapEntryView extends AbstractMapEntry {
    public final ObjectMap owner;
    public final Object key;
    /**
     * -1 means the key was not found at the last lookup.
     */
    public int index;
    
    public MapEntryView(ObjectMap owner, int index) {
        super(0);
        this.owner = owner;
        Object absent = ObjectMap.ABSENT;
        this.key = owner.keys()[index];
        this.index = index;
    }
    
    public final void refreshIndex() {
        int i = index;
        Object k = key;
        ObjectMap map = owner;
        // Keeps the cached index only when it is in range and the slot still holds this key;
        // otherwise searches again, which may yield -1.
        if (i != -1 && i < map.size()) {
            int i2 = index;
            if (Equality.equal(k, map.keys()[i2])) {
                return;
            }
        }
        Object absent = ObjectMap.ABSENT;
        index = map.indexOf(k);
    }
    
    @Override
    public final Object getKey() {
        return key;
    }
    
    @Override
    public final Object getValue() {
        ObjectMap map = owner;
        Map delegate = map.delegate();
        if (delegate != null) {
            return delegate.get(key);
        }
        refreshIndex();
        int i = index;
        if (i == -1) {
            return null;
        }
        return map.values()[i];
    }
    
    @Override
    public final Object setValue(Object value) {
        ObjectMap map = owner;
        Map delegate = map.delegate();
        Object k = key;
        if (delegate != null) {
            return delegate.put(k, value);
        }
        refreshIndex();
        int i = index;
        // A key no longer present is inserted again and null is returned as the previous value;
        // the cached index stays -1 until the next refresh finds the key.
        if (i == -1) {
            map.put(k, value);
            return null;
        }
        Object oldValue = map.values()[i];
        int i2 = index;
        map.values()[i2] = value;
        return oldValue;
    }
}
