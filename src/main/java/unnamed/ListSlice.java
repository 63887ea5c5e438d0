/*
 * A view of a range of another RefusalRegistry. Indexes are shifted by offset into the source, and
 * a nested slice still reads the original source.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class ListSlice extends RefusalRegistry implements RandomAccess {
    public final RefusalRegistry source;
    public final int offset;
    public final int length;

    public ListSlice(RefusalRegistry source, int fromIndex, int toIndex) {
        super(0);
        this.source = source;
        this.offset = fromIndex;
        Ranges.checkRange(fromIndex, toIndex, source.getSize());
        this.length = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.length;
    }

    @Override
    public final Object get(int index) {
        int size = this.length;
        // Valid indexes are 0 to length-1; any other index goes to Preconditions2.fail with the
        // index and the size.
        if (index >= 0 && index < size) {
            return this.source.get(this.offset + index);
        }
        Preconditions2.fail(Failures.formatRangeMessage("index: ", index, size, ", size: "));
        return null;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        Ranges.checkRange(fromIndex, toIndex, this.length);
        int start = this.offset;
        // Offsets add up: a slice at offset 3 given subList(1, 4) reads source positions 4 to 6.
        return new ListSlice(this.source, fromIndex + start, start + toIndex);
    }
}
