/*
 * Fixed-size list over the first size slots of an array. The array is held without copying, so it
 * must not change afterwards.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArray extends hg4 {
    /**
     * Shared empty instance backed by a zero-length array.
     */
    public static final ImmutableArray EMPTY = new ImmutableArray(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int size;

    public ImmutableArray(Object[] elements, int size) {
        super(2);
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final int f(Object[] dst) {
        int n = this.size;
        Object[] src = this.elements;
        // Copies the size elements into dst from index 0 and returns that count; dst must have
        // room for all of them.
        System.arraycopy(src, 0, dst, 0, n);
        return n;
    }

    @Override
    public final Object get(int index) {
        // Bounds are checked against size, not against the array length, and a null slot fails
        // with NullPointerException.
        Checks.checkElementIndex(index, this.size);
        Object element = this.elements[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int h() {
        return this.size;
    }

    @Override
    public final int i() {
        return 0;
    }

    @Override
    public final Object[] j() {
        // Returns the backing array itself, so writes through it change this list.
        return this.elements;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
