/*
 * Iterates a CompactMap's keys (kind 0), its values (kind 1) or a CompactSet's elements (kind 2)
 * by index, up to a size taken when the iterator is built. remove deletes the element last
 * returned through the source, then steps index and size back by one so the walk stays in step
 * with the shrunk collection.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator2 implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public Object source;

    public int size;

    public int kind;

    public int index;

    public boolean canRemove;

    public IndexedIterator2(CompactMap map, int kind) {
        this(map.count);
        this.kind = kind;
        this.source = map;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        Object element;
        if (hasNext()) {
            int i = this.index;
            int kind = this.kind;
            Object obj = this.source;
            // Any kind other than 0 or 1 is read as a CompactSet.
            if (kind != 0) {
                if (kind != 1) {
                    element = ((CompactSet) obj).elements[i];
                } else {
                    element = ((CompactMap) obj).valueAtIndex(i);
                }
            } else {
                element = ((CompactMap) obj).keyAtIndex(i);
            }
            this.index++;
            this.canRemove = true;
            return element;
        }
        // Past the end, Assertions.noSuchElement is called; null comes back only if that call
        // returns.
        Assertions.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        // One remove per next call: canRemove is set by next and reset here.
        if (this.canRemove) {
            int i = this.index - 1;
            this.index = i;
            int kind = this.kind;
            Object obj = this.source;
            if (kind != 0) {
                if (kind != 1) {
                    ((CompactSet) obj).removeAtIndex(i);
                } else {
                    ((CompactMap) obj).removeAtIndex(i);
                }
            } else {
                ((CompactMap) obj).removeAtIndex(i);
            }
            this.size--;
            this.canRemove = false;
            return;
        }
        ErrorLogger.fail("Call next() before removing an element.");
    }

    public IndexedIterator2(CompactSet set) {
        this(set.count);
        this.kind = 2;
        this.source = set;
    }

    /**
     * Sets only size; kind and source keep their defaults unless another constructor fills them.
     */
    public IndexedIterator2(int size) {
        this.size = size;
    }
}
