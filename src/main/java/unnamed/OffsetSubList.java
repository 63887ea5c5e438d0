/*
 * An immutable view of length elements of fullList starting at offset, sharing the parent's
 * backing array instead of copying it. Start and end offsets are reported against that array, and
 * reads and further sublists are translated into the parent's indices.
 */
package unnamed;

public final class OffsetSubList extends ImmutableList {
    public final transient int length;
    public final transient int offset;
    public final ImmutableList fullList;

    public OffsetSubList(ImmutableList fullList, int offset, int length) {
        super();
        this.fullList = fullList;
        this.offset = offset;
        this.length = length;
    }

    @Override // unnamed.ImmutableList
    public final int getEndOffset() {
        // For a parent starting at 5 in its array, offset 2 and length 3 give a start of 7 and an
        // end of 10.
        return this.fullList.getStartOffset() + this.offset + this.length;
    }

    @Override // unnamed.ImmutableList
    public final int getStartOffset() {
        return this.fullList.getStartOffset() + this.offset;
    }

    @Override // unnamed.ImmutableList
    public final Object[] getBackingArray() {
        return this.fullList.getBackingArray();
    }

    @Override // java.util.List
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.length);
        // With offset 2, get(1) reads the parent's index 3, after 1 is checked against length.
        return this.fullList.get(i + this.offset);
    }

    @Override // unnamed.ImmutableList, java.util.List
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkRange(fromIndex, toIndex, this.length);
        ImmutableList fullList = this.fullList;
        int offset = this.offset;
        // Nested sublists go straight to the parent, so views do not stack. With offset 2,
        // subList(1, 3) becomes fullList.subList(3, 5).
        return fullList.subList(fromIndex + offset, toIndex + offset);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}
