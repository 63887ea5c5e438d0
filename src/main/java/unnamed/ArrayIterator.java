/*
 * Walks an array front to back through the Iterator interface, keeping the next index in a public
 * counter; removal is refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator {

    public int index = 0;

    public final Object[] array;

    public ArrayIterator(Object[] objArr) {
        this.array = objArr;
    }

    @Override
    public final boolean hasNext() {
        if (this.index < this.array.length) {
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        int i10 = this.index;
        Object[] objArr = this.array;
        // The index only grows by one, so equality with the length marks the end; the exception
        // message reports the index reached.
        if (i10 != objArr.length) {
            this.index = i10 + 1;
            return objArr[i10];
        }
        throw new NoSuchElementException("Out of elements: " + this.index);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Cannot remove element from an Array.");
    }
}
