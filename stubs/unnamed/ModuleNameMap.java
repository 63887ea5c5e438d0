// Stands in for ML Kit's bundled immutable map (Guava's RegularImmutableMap.create, not served):
// keys and values given alternately; it can't be changed afterwards.
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

public final class ModuleNameMap extends AbstractMap {
    private final LinkedHashMap entries;

    private ModuleNameMap(LinkedHashMap entries) {
        this.entries = entries;
    }

    /** The first size pairs of keysAndValues (key, value, key, value, ...). */
    public static ModuleNameMap create(int size, Object[] keysAndValues, Object builder) {
        LinkedHashMap entries = new LinkedHashMap();
        for (int i = 0; i < size; i++) {
            entries.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return new ModuleNameMap(entries);
    }

    @Override
    public Object get(Object key) {
        return entries.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return entries.containsKey(key);
    }

    @Override
    public Set entrySet() {
        return Collections.unmodifiableMap(entries).entrySet();
    }
}
