/*
 * Compares a map with any object by entry sets, returning true for the same reference and false
 * for non-maps.
 */
package unnamed;

import java.util.Map;

public abstract class MapEquality {
    public static boolean mapsEqual(Map map, Object obj) {
        if (map == obj) return true;
        if (obj instanceof Map) return map.entrySet().equals(((Map) obj).entrySet());
        return false;
    }
}
