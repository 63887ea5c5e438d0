/*
 * Iterator base where a subclass's computeNext publishes the next element by storing nextValue and
 * setting state to 1, or ends iteration by setting state to 2. hasNext and next call computeNext
 * lazily, at most once per element. Removal is always rejected.
 */
package unnamed;

import java.util.Iterator;

/**
 * Abstracts the logic of stateful iterators with HasNext method.
 */
public abstract class StatefulIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public Object nextValue;

    // States: 0 not computed yet (initial), 1 value ready, 2 done,
    // 3 failed (also held while computeNext() runs)
    public int state;

    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        switch (this.state) {
            case 0:
                // State 3 is set before computeNext runs, so if it throws or sets neither 1 nor 2,
                // the iterator is left failed and hasNext returns false.
                this.state = 3;
                computeNext();
                return this.state == 1;
            case 1:
                return true;
            case 2:
                return false;
            default:
                Logger3.fail("hasNext called when the iterator is in the FAILED state.");
                return false;
        }
    }

    @Override
    public final Object next() {
        // With state 0 or 3, next computes on demand as hasNext would. Once done, or when no
        // element was produced, it reports no such element and returns null.
        if (this.state != 1) {
            if (this.state != 2) {
                this.state = 3;
                computeNext();
                if (this.state == 1) {
                    // Going back to 0 means the following hasNext or next calls computeNext again,
                    // so each value is handed out once.
                    this.state = 0;
                    Object toReturn = nextValue;
                    return toReturn;
                }
            }
            Logger3.noSuchElement();
            return null;
        }
        this.state = 0;
        Object toReturn2 = nextValue;
        return toReturn2;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
