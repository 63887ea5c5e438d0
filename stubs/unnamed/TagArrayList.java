// Stands in for ML Kit's bundled immutable list (Guava's RegularImmutableList, not served): the
// first count elements of an array, which it can't change afterwards.
package unnamed;

import java.util.AbstractList;

public final class TagArrayList extends AbstractList {
    public static final TagArrayList EMPTY = new TagArrayList(new Object[0], 0);
    private final Object[] elements;
    private final int count;

    public TagArrayList(Object[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    public static TagArrayList of(Object[] elements, int count) {
        return count == 0 ? EMPTY : new TagArrayList(elements, count);
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        return elements[index];
    }

    @Override
    public int size() {
        return count;
    }
}
