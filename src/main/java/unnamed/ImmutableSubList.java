/*
 * Read-only window of length elements over another hg4, starting at offset and sharing its backing
 * array. Indexes are translated by adding offset: with offset 3 and length 4, get(2) reads
 * base.get(5) and subList(1, 3) becomes base.subList(4, 6), so a window of a window is built
 * directly on base.
 */
package unnamed;

public final class ImmutableSubList extends hg4 {
    public final hg4 base;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList(hg4 immutableList, int i, int i2) {
        super(2);
        this.base = immutableList;
        this.offset = i;
        this.length = i2;
    }

    @Override // java.util.List
    public final Object get(int i) {
        CharTextHelpers.checkIndex(i, this.length);
        return this.base.get(this.offset + i);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int startIndex() {
        return this.base.startIndex() + this.offset;
    }

    @Override
    public final Object[] backingArray() {
        return this.base.backingArray();
    }

    @Override
    public final int endIndex() {
        return this.base.startIndex() + this.offset + this.length;
    }

    @Override
    public final hg4 subList(int i, int i2) {
        CharTextHelpers.checkRange(i, i2, this.length);
        int i3 = this.offset;
        return this.base.subList(i + i3, i2 + i3);
    }
}
