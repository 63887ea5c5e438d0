package unnamed;

import java.util.Iterator;

import kotlin.collections.Grouping;

/** Groups the elements of an iterable by a key; kind 1 keys each element by itself. */
public final class IterableGrouping implements Grouping {
    public final int kind;
    public final Iterable source;

    public IterableGrouping(int kind, Iterable source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator sourceIterator() {
        return this.source.iterator();
    }

    @Override
    public Object keyOf(Object element) {
        switch (this.kind) {
            case 1:
                return element;
            default:
                throw new IllegalStateException("IterableGrouping kind " + this.kind);
        }
    }
}
