package unnamed;

/**
 * Read-only list over the first size elements of an array, which must not change afterwards.
 */
public final class ArrayImmutableList extends ImmutableList {
    public static final ArrayImmutableList EMPTY = new ArrayImmutableList(ImmutableCollectionBase.EMPTY_ARRAY, 0);

    public final transient Object[] array;
    public final transient int size;

    public ArrayImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.size);
        return this.array[index];
    }

    @Override
    public final Object[] getBackingArray() {
        return this.array;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int copyInto(Object[] objArr, int offset) {
        System.arraycopy(this.array, 0, objArr, offset, this.size);
        return offset + this.size;
    }
}
