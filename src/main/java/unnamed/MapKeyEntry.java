/*
 * Pairs a map with one key, both kept in final fields.
 */
package unnamed;

import java.util.Map;

public final class MapKeyEntry implements NamedKey {
   public final Object key;
   public final Map map;

   public MapKeyEntry(Map map, Object key) {
      this.key = key;
      this.map = map;
   }
}
