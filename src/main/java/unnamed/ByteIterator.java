/*
 * Reads bytes one by one, by index, from either a ByteSequence (kind 0) or an EmptyFields (kind
 * 1); the constructor used picks the source, and each read goes through the source's byteAt. The
 * length is read once at construction, and hasNext compares the cursor with it. Removal is refused
 * in both kinds.
 */
package unnamed;

import java.util.Iterator;

public final class ByteIterator implements Iterator {
    public final int kind;
    public final Object source;
    public int index;
    /**
     * Snapshot of the source length, so bytes added or dropped later are not seen.
     */
    public final int size;

    public ByteIterator(ByteSequence sequence) {
        this.kind = 0;
        this.source = sequence;
        this.index = 0;
        this.size = sequence.size();
    }

    public ByteIterator(EmptyFields emptyFields) {

        this.kind = 1;
        this.source = emptyFields;
        this.index = 0;
        this.size = emptyFields.length();
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return index < size;
            default:
                return index < size;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                // The cursor moves before the read, so if byteAt fails the next call still starts
                // past that index.
                int idx = index;
                if (idx < size) {
                    index = idx + 1;
                    ByteSequence sequence = (ByteSequence) source;
                    return sequence.byteAt(idx);
                }
                // Past the end, reports through Logger3.noSuchElement; null is returned only if
                // that call returns.
                Logger3.noSuchElement();
                return null;
            }
            default: {
                int idx = index;
                if (idx < size) {
                    index = idx + 1;
                    EmptyFields emptyFields = (EmptyFields) source;
                    return emptyFields.byteAt(idx);
                }
                Logger3.noSuchElement();
                return null;
            }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
