/*
 * An immutable list over the first length slots of a backing array. EMPTY uses a zero-length array
 * with length 0.
 */
package unnamed;

import java.util.Objects;

public final class ObjectArrayList extends f54 {
    public static final ObjectArrayList EMPTY = new ObjectArrayList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public ObjectArrayList(Object[] element, int length) {
        super(0);
        this.elements = element;
        this.length = length;
    }

    @Override
    public final int b(Object[] dest) {
        // Copies the first length elements to the start of dest and returns that count. dest needs
        // at least length slots, or arraycopy throws.
        System.arraycopy(this.elements, 0, dest, 0, this.length);
        return this.length;
    }

    @Override
    public final int c() {
        return this.length;
    }

    @Override
    public final int d() {
        return 0;
    }

    @Override
    public final Object[] e() {
        return this.elements;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not the array size, and a null slot throws
        // NullPointerException.
        IndexChecks.checkIndex(index, this.length);
        Object element = this.elements[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
