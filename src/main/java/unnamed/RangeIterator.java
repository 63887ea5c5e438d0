/*
 * Read-only iterator with two modes. Mode 0 wraps any iterator and pairs each element with a
 * running index starting at 0. Mode 1 walks a SequenceIterator over a sequence's FilteredSequence
 * source and yields at most six elements. Neither mode supports remove.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.IndexedValue;

public final class RangeIterator implements Iterator, IteratorMarker {
    public final int mode;
    public final Iterator source;
    /**
     * Mode 0 uses this as the next index and counts up. Mode 1 uses it as the number of elements
     * still allowed and counts down from 6.
     */
    public int remaining;

    public RangeIterator(SequenceIterable sequence) {
        this.mode = 1;
        this.remaining = 6;
        FilteredSequence sourceValue = sequence.source;
        this.source = new SequenceIterator(sourceValue);
    }

    public RangeIterator(Iterator iterator) {
        this.mode = 0;
        // Rejects a null iterator with a NullPointerException.
        iterator.getClass();
        this.source = iterator;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.source.hasNext();
            default:
                // The limit is checked first, so the source is not queried once six elements have
                // been returned.
                return this.remaining > 0 && this.source.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                int index = this.remaining;
                this.remaining = index + 1;
                // The counter turns negative only after passing Integer.MAX_VALUE. At that point
                // indexing stops with an overflow error rather than producing negative indices.
                if (index < 0) {
                    ListFactory.throwIndexOverflow();
                    throw null;
                }

                Object value = this.source.next();
                return new IndexedValue(index, value);
            default:
                int current = this.remaining;
                if (current == 0) {
                    Logger3.warnEmpty();
                    return null;
                }
                this.remaining = current - 1;
                return this.source.next();
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
            default:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection"
                );
            case 1:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection"
                );
        }
    }
}
