/*
 * Set stored in two parallel arrays, hashes and values, filled densely in positions 0 to count-1.
 * add, remove and contains locate elements through HashIndexLookup.findIndex, which returns a
 * non-negative index on a match and a complemented insertion point otherwise; add shifts later
 * entries right to open that slot, and removeAt shifts them left. Capacity grows by half once it
 * holds 8 or more and is full, and shrinks when under a third used above 8 slots. Mutators compare
 * count before and after and call SwitchDispatcher.throwConcurrentModification if it changed.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class HashedArraySet implements Collection, Set, SetMarker {
   /**
    * hashes[i] holds the hash stored for values[i], with null elements stored under hash 0.
    */
   public int[] hashes = EmptyContainers.EMPTY_INTS;
   public Object[] values = EmptyContainers.EMPTY_OBJECTS;
   public int count = 0;

   /**
    * A non-positive capacity keeps the shared empty arrays, and the first add then allocates 4
    * slots.
    */
   public HashedArraySet(int initialCapacity) {
      if (initialCapacity > 0) {
         this.hashes = new int[initialCapacity];
         this.values = new Object[initialCapacity];
      }

   }

   public int size() {
      return this.count;
   }

   public boolean isEmpty() {
      return this.count <= 0;
   }

   public Iterator iterator() {
      return new SetIterator(this);
   }

   public Object[] toArray() {
      return ArrayOps.copyOfRange(this.values, 0, this.count);
   }

   public Object[] toArray(Object[] array) {
      int size = this.count;
      // Follows the Collection contract: a too-small array is replaced by a new one of the same
      // component type, and a larger one gets null right after the last element.
      if (array.length < size) {
         array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
      } else if (array.length > size) {
         array[size] = null;
      }

      Object[] values = this.values;
      ArrayOps.copyObjects(0, 0, this.count, values, array);
      return array;
   }

   public boolean add(Object element) {
      int index = this.count;
      int slot;
      int hash;
      if (element == null) {
         // null is looked up with hash 0, matching the 0 stored for it and the 0 it adds to
         // hashCode.
         slot = HashIndexLookup.findIndex((HashedArraySet)this, (Object)null, 0);
         hash = 0;
      } else {
         hash = element.hashCode();
         slot = HashIndexLookup.findIndex((HashedArraySet)this, element, hash);
      }

      if (slot >= 0) {
         return false;
      } else {
         // A negative result encodes the insertion point as its complement
         int insertAt = ~slot;
         int[] oldHashes = this.hashes;
         if (index >= oldHashes.length) {
            // Fewer than 4 elements gives capacity 4, 4 to 7 gives 8, and 8 or more adds half, so
            // a full set of 12 grows to 18.
            int newCapacity = 8;
            if (index >= 8) {
               newCapacity = (index >> 1) + index;
            } else if (index < 4) {
               newCapacity = 4;
            }

            Object[] oldValues = this.values;
            int[] newHashes = new int[newCapacity];
            this.hashes = newHashes;
            this.values = new Object[newCapacity];
            // index was read at entry; a different count here means the set was modified while
            // this call was running.
            if (index != this.count) {
               SwitchDispatcher.throwConcurrentModification();
               return false;
            }

            if (newHashes.length != 0) {
               ArrayOps.copyInts(0, 0, oldHashes.length, oldHashes, newHashes);
               Object[] newValues = this.values;
               ArrayOps.copyObjectsFrom(0, oldValues.length, 6, oldValues, newValues);
            }
         }

         // Entries from insertAt to index-1 move one slot right in both arrays; inserting at 2
         // into 5 elements moves positions 2..4 to 3..5.
         if (insertAt < index) {
            int[] hashes = this.hashes;
            int shiftTo = insertAt + 1;
            ArrayOps.copyInts(shiftTo, insertAt, index, hashes, hashes);
            Object[] values = this.values;
            ArrayOps.copyObjects(shiftTo, insertAt, index, values, values);
         }

         int current = this.count;
         if (index == current) {
            int[] hashes = this.hashes;
            if (insertAt < hashes.length) {
               hashes[insertAt] = hash;
               this.values[insertAt] = element;
               this.count = current + 1;
               return true;
            }
         }

         SwitchDispatcher.throwConcurrentModification();
         return false;
      }
   }

   public boolean remove(Object element) {
      int index;
      if (element == null) {
         index = HashIndexLookup.findIndex((HashedArraySet)this, (Object)null, 0);
      } else {
         index = HashIndexLookup.findIndex((HashedArraySet)this, element, element.hashCode());
      }

      if (index >= 0) {
         this.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   public boolean addAll(Collection elements) {
      int count1 = this.count;
      int count2 = elements.size() + count1;
      int oldCount = this.count;
      int[] oldHashes = this.hashes;
      boolean changed = false;
      // Pre-sizes to the current count plus the incoming size, so the add loop needs no further
      // growth when the incoming elements are all new.
      if (oldHashes.length < count2) {
         Object[] oldValues = this.values;
         int[] newHashes = this.hashes = new int[count2];
         this.values = new Object[count2];
         if (oldCount > 0) {
            ArrayOps.copyInts(0, 0, oldCount, oldHashes, newHashes);
            Object[] newValues = this.values;
            ArrayOps.copyObjectsFrom(0, this.count, 6, oldValues, newValues);
         }
      }

      if (this.count == oldCount) {
         // Each element goes through add, so duplicates and elements already present leave changed
         // unaffected.
         for(Object element : elements) {
            changed |= this.add(element);
         }

         return changed;
      } else {
         SwitchDispatcher.throwConcurrentModification();
         return false;
      }
   }

   public boolean removeAll(Collection elements) {
      boolean changed = false;

      for(Object element : elements) {
         changed |= this.remove(element);
      }

      return changed;
   }

   public boolean retainAll(Collection elements) {
      boolean changed = false;
      // Walks from the last index downward so removeAt's left shift only moves entries that were
      // already checked.
      int index = this.count - 1;
      if (0 <= index) {

         while(true) {
            if (!CollectionUtils.containsElement((Collection)elements, this.values[index])) {
               this.removeAt(index);
               changed = true;
            }

            if (index == 0) {
               break;
            }

            --index;
         }
      }

      return changed;
   }

   public void clear() {
      if (this.count != 0) {
         // Swapping in the shared empty arrays releases the capacity as well as the elements.
         this.hashes = EmptyContainers.EMPTY_INTS;
         this.values = EmptyContainers.EMPTY_OBJECTS;
         this.count = 0;
      }

      if (this.count != 0) {
         SwitchDispatcher.throwConcurrentModification();
      }
   }

   public Object removeAt(int index) {
      int size = this.count;
      Object[] oldValues = this.values;
      Object removedValue = oldValues[index];
      // Removing the only element goes through clear, which also releases the arrays.
      if (size <= 1) {
         this.clear();
         return removedValue;
      } else {
         int newSize = size - 1;
         int[] oldHashes = this.hashes;
         // Shrink the backing arrays once they are mostly empty
         if (oldHashes.length > 8 && size < oldHashes.length / 3) {
            // With capacity 30 and 9 elements (9 < 10) the arrays shrink to 13, and 8 or fewer
            // elements shrink them to 8.
            int newCapacity = 8;
            if (size > 8) {
               newCapacity = size + (size >> 1);
            }

            int[] newHashes = this.hashes = new int[newCapacity];
            this.values = new Object[newCapacity];
            // The part before index is copied unchanged and the part after it one slot left,
            // skipping the removed entry.
            if (index > 0) {
               ArrayOps.copyInts(0, 0, index, oldHashes, newHashes);
               ArrayOps.copyObjectsFrom(0, index, 6, oldValues, this.values);
            }

            if (index < newSize) {
               int[] hashes = this.hashes;
               int next = index + 1;
               ArrayOps.copyInts(index, next, size, oldHashes, hashes);
               ArrayOps.copyObjects(index, next, size, oldValues, this.values);
            }
         } else {
            if (index < newSize) {
               int next = index + 1;
               ArrayOps.copyInts(index, next, size, oldHashes, oldHashes);
               Object[] values = this.values;
               ArrayOps.copyObjects(index, next, size, values, values);
            }

            // The vacated last slot is nulled so the array does not keep the removed object
            // reachable.
            this.values[newSize] = null;
         }

         if (size != this.count) {
            SwitchDispatcher.throwConcurrentModification();
            return null;
         } else {
            this.count = newSize;
            return removedValue;
         }
      }
   }

   public boolean containsAll(Collection elements) {
      for(Object element : elements) {
         if (!this.contains(element)) {
            return false;
         }
      }

      return true;
   }

   public boolean contains(Object element) {
      int index;
      if (element == null) {
         index = HashIndexLookup.findIndex((HashedArraySet)this, (Object)null, 0);
      } else {
         index = HashIndexLookup.findIndex((HashedArraySet)this, element, element.hashCode());
      }

      return index >= 0;
   }

   /**
    * Summing the stored hashes with null as 0 gives the Set contract's sum of element hash codes.
    */
   public int hashCode() {
      int[] hashes = this.hashes;
      int size = this.count;
      int hash = 0;

      for(int i = 0; i < size; ++i) {
         hash += hashes[i];
      }

      return hash;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Set)) {
         return false;
      } else if (this.count != ((Set)other).size()) {
         return false;
      } else {
         // other.contains may throw for null or wrongly typed elements, and such a set is treated
         // as unequal.
         try {
            int size = this.count;

            for(int i = 0; i < size; ++i) {
               Object item = this.values[i];
               if (!((Set)other).contains(item)) {
                  return false;
               }
            }

            return true;
         } catch (NullPointerException e) {
            return false;
         } catch (ClassCastException e) {
            return false;
         }
      }
   }

   public String toString() {
      if (this.isEmpty()) {
         return "{}";
      } else {
         // Reserves 14 characters per element as a starting capacity; the builder still grows as
         // needed.
         StringBuilder sb = new StringBuilder(this.count * 14);
         sb.append('{');
         int size = this.count;

         for(int i = 0; i < size; ++i) {
            if (i > 0) {
               sb.append(", ");
            }

            Object item = this.values[i];
            // A set that contains itself prints a marker here instead of recursing into its own
            // toString.
            if (item != this) {
               sb.append(item);
            } else {
               sb.append("(this Set)");
            }
         }

         sb.append('}');
         return sb.toString();
      }
   }
}
