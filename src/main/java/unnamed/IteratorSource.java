/*
 * Iterable whose kind decides how source becomes an iterator: the Iterable's own iterator, an
 * element or mapped iterator over this object, a stored Iterator, or the characters of a
 * CharSequence.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorSource implements IterableLike {
    public final int kind;
    public final Object source;

    public IteratorSource(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                return ((Iterable) source).iterator();
            case 1:
                return new ElementIterator(this);
            case 2:
                return new MappedIterator(this);
            case 3:
                // The stored iterator itself is returned, so every call shares one position.
                return (Iterator) source;
            default:
                return new CharSequenceIterator((CharSequence) source);
        }
    }

    public IteratorSource(TaskDispatcher dispatcher) {
        this.kind = 1;
        Defaults defaults = Defaults.INSTANCE;
        this.source = dispatcher;
    }
}
