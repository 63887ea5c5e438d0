/*
 * Presents a List as an AbstractList2 by forwarding each operation to delegate, so every change
 * lands in the wrapped list. The size comes from delegate.size(). Indices are checked against this
 * wrapper before they reach delegate.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ForwardingList extends AbstractList2 {
   public final List delegate;

    public ForwardingList(List delegate) {
      super(0);
      this.delegate = delegate;
   }

   @Override
   public final int getSize() {
      return this.delegate.size();
   }

   @Override
   public final Object get(int index) {
      return this.delegate.get(ListIndexes.checkElementIndex(index, this));
   }

   @Override
   public final Object set(int index, Object element) {
      return this.delegate.set(ListIndexes.checkElementIndex(index, this), element);
   }

   @Override
   public final void add(int index, Object element) {
      // The position check accepts an index equal to the size, which allows appending. The element
      // checks in get, set and removeAt reject that index.
      this.delegate.add(ListIndexes.checkPositionIndex(index, this), element);
   }

   @Override
   public final Object removeAt(int index) {
      return this.delegate.remove(ListIndexes.checkElementIndex(index, this));
   }

   @Override
   public final void clear() {
      this.delegate.clear();
   }

   @Override
   public final Iterator iterator() {
       // Iterators are built over this wrapper and start at 0 unless listIterator(int) gives
       // another index.
       return new ForwardingListIterator(this, 0);
   }

   @Override
   public final ListIterator listIterator() {
       return new ForwardingListIterator(this, 0);
   }

   @Override
   public final ListIterator listIterator(int index) {
       return new ForwardingListIterator(this, index);
   }
}
