/*
 * Iterator adapter that forwards hasNext and remove to a source iterator and passes each element
 * through a subclass hook. Kind 0 routes next through mapPrimary and any other kind through
 * mapSecondary, so a subclass implements both but only one is ever called on a given instance. The
 * constructor null-checks the source; both of its switch branches do the same thing.
 */
package unnamed;

import java.util.Iterator;

public abstract class MappingIterator implements Iterator {
    public final int kind;
    public final Iterator source;

    public MappingIterator(Iterator it, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                it.getClass();
                this.source = it;
                break;
            default:
                it.getClass();
                this.source = it;
                break;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                Object next = this.source.next();
                return mapPrimary(next);
            default:
                Object next2 = this.source.next();
                return mapSecondary(next2);
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                this.source.remove();
                break;
            default:
                this.source.remove();
                break;
        }
    }

    public abstract Object mapPrimary(Object obj);

    public abstract Object mapSecondary(Object obj);
}
