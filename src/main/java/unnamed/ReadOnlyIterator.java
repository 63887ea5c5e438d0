/*
 * Read-only iterator over either a RefusalRegistry (mode 0) or an object array (mode 1), chosen by
 * the constructor. Both modes share one index cursor. hasNext compares the cursor with the
 * registry count or the array length, next returns the current element and advances, and remove
 * throws in both modes.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator implements Iterator, IteratorMarker {

    public final int mode;
    public final Object source;
    public int index;

    public ReadOnlyIterator(RefusalRegistry refusalRegistry) {
        this.mode = 0;
        this.source = refusalRegistry;
    }

    public ReadOnlyIterator(Object[] objArr) {
        this.mode = 1;
        // getClass() rejects a null array with a NullPointerException at construction rather than
        // on the first hasNext.
        objArr.getClass();
        this.source = objArr;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                // count() is read on every call, so the end point follows the registry's size at
                // that moment.
                if (this.index >= ((RefusalRegistry) this.source).count()) {
                    return false;
                }
                return true;
            default:
                if (this.index >= ((Object[]) this.source).length) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                // The registry branch checks hasNext before reading, so the index only advances
                // when an element exists. Past the end it calls Logger3.throwNoSuchElement.
                if (hasNext()) {
                    int current = this.index;
                    this.index = current + 1;
                    return ((RefusalRegistry) this.source).get(current);
                }
                Logger3.throwNoSuchElement();
                return null;

            default:
                // The array branch reads first and lets the bounds check detect the end. On
                // ArrayIndexOutOfBoundsException the increment is undone, so a cursor at length 3
                // stays at 3 and every later call fails the same way.
                try {
                    int current = this.index;
                    this.index = current + 1;
                    return ((Object[]) this.source)[current];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
