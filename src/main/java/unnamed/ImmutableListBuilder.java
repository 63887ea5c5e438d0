package unnamed;

import java.util.Arrays;

/**
 * Collects elements (none may be null) and builds a read-only list of them.
 */
public final class ImmutableListBuilder {
    public Object[] contents;
    public int size;

    public ImmutableListBuilder(int initialCapacity) {
        this.contents = new Object[initialCapacity];
    }

    public final ImmutableListBuilder add(Object element) {
        element.getClass();
        if (this.size == this.contents.length) {
            this.contents = Arrays.copyOf(this.contents, Math.max(4, this.size * 2));
        }
        this.contents[this.size++] = element;
        return this;
    }

    public final ImmutableList build() {
        return ImmutableList.construct(Arrays.copyOf(this.contents, this.size), this.size);
    }
}
