package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Read-only collection base: every mutator throws UnsupportedOperationException. A collection can
 * be seen as a list and copies its elements into an array.
 */
public abstract class ImmutableCollectionBase extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract ImmutableList asImmutableList();

    /**
     * Copies the elements into objArr from offset on and returns the index after the last one.
     */
    public abstract int copyInto(Object[] objArr, int offset);

    /**
     * True for a view over part of a larger array, which a copy trims; plain collections need no
     * copy.
     */
    public boolean needsCopy() {
        return false;
    }

    /** The array that holds this collection's elements, or null when no array backs it. */
    public Object[] getBackingArray() {
        return null;
    }

    /** Where this collection's elements start in its backing array. */
    public int getStartOffset() {
        return 0;
    }

    /** The index just past this collection's last element in its backing array. */
    public int getEndOffset() {
        return getStartOffset() + size();
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
