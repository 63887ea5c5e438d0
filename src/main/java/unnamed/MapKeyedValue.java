/*
 * Pairs a map with one key as a KeyedValue; it stores both references and performs no lookup.
 */
package unnamed;

import java.util.Map;

public final class MapKeyedValue implements KeyedValue {
    public final Object key;
    public final Map map;

    public MapKeyedValue(Map map2, Object obj) {
        this.key = obj;
        this.map = map2;
    }
}
