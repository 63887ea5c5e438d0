/*
 * Fixed-size list over a backing array in which only the first length slots are elements. It
 * exposes the array directly with offset 0, so callers can copy it without reading element by
 * element.
 */
package unnamed;

public final class ImmutableObjectList extends ObjectListBase {
    public static final ImmutableObjectList EMPTY;
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableObjectList(final Object[] elements, final int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyInto(final Object[] target) {
        // target must hold at least length slots; the returned value is the number of elements
        // copied.
        System.arraycopy(this.elements, 0, target, 0, this.length);
        return this.length;
    }

    @Override
    public final int elementCount() {
        return this.length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int offset() {
        return 0;
    }

    @Override
    public final Object get(final int index) {
        IndexChecks.checkElementIndex(index, this.length);
        final Object element = this.elements[index];
        // A null slot fails on read with a NullPointerException.
        element.getClass();
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }

    static {
        EMPTY = new ImmutableObjectList(new Object[0], 0);
    }
}
