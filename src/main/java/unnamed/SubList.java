package unnamed;

/**
 * Read-only view of length elements of a list, from offset on.
 */
public final class SubList extends ImmutableList {
    public final transient ImmutableList fullList;
    public final transient int offset;
    public final transient int length;

    public SubList(ImmutableList fullList, int offset, int length) {
        this.fullList = fullList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        return this.fullList.get(index + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final boolean needsCopy() {
        return true;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkRange(fromIndex, toIndex, this.length);
        return this.fullList.subList(fromIndex + this.offset, toIndex + this.offset);
    }
}
