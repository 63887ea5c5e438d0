/*
 * Walks an IndexedList in both directions by position without allowing changes; add and set always
 * throw UnsupportedOperationException. The cursor index sits between elements: next reads at index
 * then advances, previous steps back then reads.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends BaseIterator implements ListIterator {
    public final IndexedList list;
    public int index;
    public final int size;

    public ReadOnlyListIterator(IndexedList list, int index) {
        super(4);
        // The size is captured once, so elements added to the list later are never reached by
        // hasNext.
        int size = list.size();
        // index may equal size, which starts the cursor after the last element; for a 3-element
        // list 0 through 3 are accepted, while 4 or -1 fails.
        if (index < 0 || index > size) {
            Preconditions2.fail(Messages.badPositionIndex(index, size, "index"));
            throw null;
        }
        this.size = size;
        this.index = index;
        this.list = list;
    }

    @Override
    public void add(Object e) {
        throw new UnsupportedOperationException();
    }

    public final Object get(int index) {
        return this.list.get(index);
    }

    @Override
    public boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            Logger3.throwNoSuchElement();
            return null;
        }
        // Example: at index 0 of [a, b, c], next returns a and leaves index 1; previous then
        // returns a again and restores index 0.
        int i = this.index;
        this.index = i + 1;
        return get(i);
    }

    @Override
    public int nextIndex() {
        return this.index;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            Logger3.throwNoSuchElement();
            return null;
        }
        int i = this.index - 1;
        this.index = i;
        return get(i);
    }

    @Override
    public int previousIndex() {
        return this.index - 1;
    }

    @Override
    public void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
