/*
 * Set view over a MapStorage in which contains, removals and clear pass through to the storage, so
 * changes show in both, while adding is refused. Hashing, retainAll and toArray walk the storage
 * by index through valueAt. Size is read from the storage's size field, and iteration is handed to
 * a SetIterator over the same storage.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySet implements Set {
   public final MapStorage backing;

   public MapKeySet(MapStorage backing) {
      this.backing = backing;
   }

   @Override
   public final boolean add(Object element) {
      // Elements can't be added through this view; inserts must go through the storage itself.
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void clear() {
      this.backing.clear();
   }

   @Override
   public final boolean contains(Object element) {
      // Membership is a key lookup in the storage.
      return this.backing.containsKey(element);
   }

   @Override
   public final boolean containsAll(Collection elements) {
      return this.backing.containsAll(elements);
   }

   @Override
   public final boolean equals(Object other) {
      MapStorage storage = this.backing;
      if(this == other) {
         return true;
      }
      // Equal when the other object is a set of the same size whose elements the storage all
      // contains. A NullPointerException or ClassCastException from that check counts as not equal
      // rather than escaping.
      if(other instanceof Set) {
         Set set = (Set)other;
         try {
            if(storage.size == set.size() && storage.containsAll(set)) {
               return true;
            }
         } catch (NullPointerException | ClassCastException e) {
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      BaseMapStorage storage = this.backing;
      int hash = 0;

      // Sums the element hashes, with null counting as 0, so the result doesn't depend on order.
      // For example, elements hashing to 3 and 4 give 7.
      for(int index = storage.size - 1; index >= 0; --index) {
         Object key = storage.valueAt(index);
         hash += key == null ? 0 : key.hashCode();
      }

      return hash;
   }

   @Override
   public final boolean isEmpty() {
      return this.backing.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      return new SetIterator(this.backing, 0);
   }

   @Override
   public final boolean remove(Object element) {
      BaseMapStorage storage = this.backing;
      // Removes at most one match; a negative index from indexOf means the element is absent and
      // nothing changes.
      int index = storage.indexOf(element);
      if(index >= 0) {
         storage.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean removeAll(Collection elements) {
      return this.backing.removeAll(elements);
   }

   @Override
   public final boolean retainAll(Collection elements) {
      BaseMapStorage storage = this.backing;
      int oldSize = storage.size;

      // Walks from the last index down, so every index still to be visited is below any index
      // already removed.
      for(int index = oldSize - 1; index >= 0; --index) {
         if(!elements.contains(storage.valueAt(index))) {
            storage.removeAt(index);
         }
      }

      boolean changed;
      // Change is detected by comparing sizes. For example, 5 before and 3 after gives true.
      if(oldSize != storage.size) {
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   @Override
   public final int size() {
      return this.backing.size;
   }

   @Override
   public final Object[] toArray(Object[] array) {
      BaseMapStorage storage = this.backing;
      int count = storage.size;
      int length = array.length;
      Object[] result = array;
      // A too-small array is replaced by a new one of the same component type and exactly count
      // long. With a larger array, for example length 5 and count 3, slot 3 is set to null and
      // slot 4 is left as it was.
      if(length < count) {
         Class componentType = array.getClass().getComponentType();
         result = (Object[])Array.newInstance(componentType, count);
      }

      for(int index = 0; index < count; ++index) {
         result[index] = storage.valueAt(index);
      }

      int resultLength = result.length;
      if(resultLength > count) {
         result[count] = null;
      }

      return result;
   }

   @Override
   public final Object[] toArray() {
      // Always returns a fresh Object array of exactly size elements, in storage index order.
      BaseMapStorage storage = this.backing;
      int count = storage.size;
      Object[] result = new Object[count];

      for(int index = 0; index < count; ++index) {
         result[index] = storage.valueAt(index);
      }

      return result;
   }
}
