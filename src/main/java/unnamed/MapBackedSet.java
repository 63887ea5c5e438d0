/*
 * Set whose elements are the keys of an ArgumentMap, to which every operation is delegated; the
 * size comes straight from the map's size field. EMPTY wraps ArgumentMap.EMPTY. The bulk add,
 * remove and retain calls run checkMutable on the map first, then fall back to the BaseSet
 * versions.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapBackedSet extends BaseSet implements Serializable {
   public static final MapBackedSet EMPTY = new MapBackedSet(ArgumentMap.EMPTY);
   public final ArgumentMap backing;

   public MapBackedSet(ArgumentMap backing) {
      super(0);
      // getClass serves as a null check, so a null backing map fails here with
      // NullPointerException.
      backing.getClass();
      this.backing = backing;
   }

   public MapBackedSet() {
      super(0);
      this.backing = new ArgumentMap();
   }

   public final boolean add(Object element) {
      // Any non-negative index returned by addKey is reported as the set having changed.
      return this.backing.addKey(element) >= 0;
   }

   public final boolean addAll(Collection elements) {
      elements.getClass();
      // checkMutable runs before any element is handed to BaseSet.
      this.backing.checkMutable();
      return super.addAll(elements);
   }

   @Override
   public final int getSize() {
      return this.backing.size;
   }

   public MapBackedSet(int capacity) {
      super(0);
      this.backing = new ArgumentMap(capacity);
   }

   public final void clear() {
      this.backing.clear();
   }

   public final boolean contains(Object element) {
      return this.backing.containsKey(element);
   }

   public final boolean isEmpty() {
      return this.backing.isEmpty();
   }

   public final Iterator iterator() {
      ArgumentMap map = this.backing;
      // The map is null-checked before an ElementIterator is built over it.
      map.getClass();
      return new ElementIterator(map, 1);
   }

   public final boolean remove(Object element) {
      ArgumentMap map = this.backing;
      map.checkMutable();
      // A negative index means the element is absent, so the method returns false and leaves the
      // map unchanged.
      int index = map.findIndex(element);
      if (index < 0) {
         return false;
      } else {
         map.removeAt(index);
         return true;
      }
   }

   public final boolean removeAll(Collection elements) {
      elements.getClass();
      this.backing.checkMutable();
      return super.removeAll(elements);
   }

   public final boolean retainAll(Collection elements) {
      elements.getClass();
      this.backing.checkMutable();
      return super.retainAll(elements);
   }
}
