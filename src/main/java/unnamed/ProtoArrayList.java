/*
 * Growable array-backed list with a mutability flag kept by its base. Each of the four mutators
 * calls ensureMutable first and bumps modCount, and bad indexes are reported through
 * Preconditions2. When the array is full, its capacity grows to size * 3 / 2 + 1. withCapacity
 * hands out a mutable copy, which is how a writable list is made from the shared empty instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ProtoArrayList extends ProtoArrayBase implements RandomAccess {
   /**
    * Shared empty list, built non-mutable over a zero-length array.
    */
   public static final ProtoArrayList EMPTY = new ProtoArrayList(new Object[0], 0, false);
   public Object[] array;
   public int size;

   public ProtoArrayList(Object[] array, int size, boolean mutable) {
      super(mutable);
      this.array = array;
      this.size = size;
   }

   @Override
   public final void add(int index, Object element) {
      this.ensureMutable();
      // Accepts indexes 0 through size inclusive, so index == size appends. Any other index falls
      // through to the out-of-bounds report at the end.
      if(index >= 0) {
         int count = this.size;
         if(index <= count) {
            int next = index + 1;
            Object[] current = this.array;
            // With spare room, elements from index onward shift right by one in place. Otherwise a
            // larger array is built and both halves are copied around the gap; a full list of 4
            // grows to length 7.
            if(count < current.length) {
               System.arraycopy(current, index, current, next, count - index);
            } else {
               int newLength = count * 3 / 2 + 1;
               Object[] grown = new Object[newLength];
               System.arraycopy(current, 0, grown, 0, index);
               System.arraycopy(this.array, index, grown, next, this.size - index);
               this.array = grown;
            }

            this.array[index] = element;
            ++this.size;
            ++this.modCount;
            return;
         }
      }

      Preconditions2.indexOutOfBounds(Failures.indexMessage("Index:", index, this.size, ", Size:"));
   }

   /**
    * Valid positions for get, set and remove are 0 to size - 1, so index == size fails here
    * although add accepts it.
    */
   public final void checkIndex(int index) {
      if(index < 0 || index >= this.size) {
         Preconditions2.indexOutOfBounds(Failures.indexMessage("Index:", index, this.size, ", Size:"));
      }
   }

   @Override
   public final SizedList withCapacity(int capacity) {
      // A capacity below size would drop elements, so it is sent to Preconditions2.fail. Otherwise
      // the copy is padded with nulls and is always mutable.
      if(capacity >= this.size) {
         Object[] copy = Arrays.copyOf(this.array, capacity);
         return new ProtoArrayList(copy, this.size, true);
      } else {
         Preconditions2.fail();
         return null;
      }
   }

   @Override
   public final Object get(int index) {
      this.checkIndex(index);
      return this.array[index];
   }

   @Override
   public final Object remove(int index) {
      this.ensureMutable();
      this.checkIndex(index);
      Object[] current = this.array;
      Object removed = current[index];
      int count = this.size;
      // The tail shifts left by one unless the removed element was last. For example, removing
      // index 1 of 4 moves 2 elements.
      if(index < count - 1) {
         System.arraycopy(current, index + 1, current, index, count - index - 1);
      }

      --this.size;
      ++this.modCount;
      return removed;
   }

   @Override
   public final Object set(int index, Object element) {
      this.ensureMutable();
      this.checkIndex(index);
      Object[] current = this.array;
      Object previous = current[index];
      current[index] = element;
      ++this.modCount;
      return previous;
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final boolean add(Object element) {
      this.ensureMutable();
      int count = this.size;
      Object[] current = this.array;
      // Grows only when full. From capacity 0 the formula gives 1, so a list copied with capacity
      // 0 can still take its first element.
      if(count == current.length) {
         this.array = Arrays.copyOf(current, count * 3 / 2 + 1);
      }

      this.array[this.size++] = element;
      ++this.modCount;
      return true;
   }
}
