/*
 * Walks a transformed list in both directions. previous reads the element from the source
 * ListIterator held by the base class and passes it through the ElementFunction of the backing
 * list. The index and hasPrevious queries go straight to the source. The iterator is read-only, so
 * add and set throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends MappingIterator implements ListIterator {
    public final int kind2;

    public final AbstractList source2;

    public MappingListIterator(AbstractList abstractList2, ListIterator listIterator, int kind) {
        super(listIterator, 1);
        this.kind2 = kind;
        this.source2 = abstractList2;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object mapSecondary(Object obj) {
        // kind2 chooses how source2 is cast. 0 means TransformedList and any other value means
        // TransformedRandomAccessList. Both expose a function field, and that function is applied
        // to the element.
        switch (this.kind2) {
            case 0:
                return ((ElementFunction) ((TransformedList) this.source2).function).apply(obj);

            default:
                return ((ElementFunction) ((TransformedRandomAccessList) this.source2).function).apply(obj);
        }
    }

    @Override
    public final boolean hasPrevious() {
        // source is the iterator the constructor passed up to the base class. It is cast back to
        // ListIterator to reach the backward and index operations.
        return ((ListIterator) this.source).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) this.source).nextIndex();
    }

    @Override
    public final Object previous() {
        return mapSecondary(((ListIterator) this.source).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) this.source).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
