/*
 * Read-only ListIterator over an ImmutableList that moves a cursor between 0 and the list size
 * captured at construction. next returns the element at the cursor and then advances; previous
 * steps back and then returns. That makes nextIndex the cursor and previousIndex one less. add and
 * set throw UnsupportedOperationException. For a list of 3 started at 3, hasNext is false and
 * previous returns the element at index 2, leaving the cursor at 2.
 */
package unnamed;

import java.util.ListIterator;

public final class ListItr extends UnmodifiableIterator implements ListIterator {

    public int position;

    public final int size;

    public final ImmutableList list;

    public ListItr(ImmutableList list, int i10) {
        this.list = list;
        int size = list.size();
        // The starting cursor is checked against the size before it is stored.
        Preconditions.checkPosition(i10, size);
        this.size = size;
        this.position = i10;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(int i10) {
        return this.list.get(i10);
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i10 = this.position;
            this.position = i10 + 1;
            return elementAt(i10);
        }
        // Past either end, Logger3.failNoSuchElement is called instead of reading the list.
        Logger3.failNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int i10 = this.position - 1;
            this.position = i10;
            return elementAt(i10);
        }
        Logger3.failNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
