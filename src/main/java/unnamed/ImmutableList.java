/*
 * Base class for read-only, random-access lists. Each mutator defined here throws
 * UnsupportedOperationException, and every read is built on the subclass's size() and get(index).
 * The static factories pass elements through ElementChecks.checkNotNull and then construct, which
 * returns the shared ArrayImmutableList.EMPTY for length zero and wraps the array otherwise.
 * equals and hashCode follow the java.util.List contract, so these lists compare equal to any List
 * holding equal elements in the same order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * A shared iterator that listIterator returns for every empty list instead of creating a new
     * one.
     */
    public static final ListItr emptyIterator = new ListItr(ArrayImmutableList.EMPTY, 0);

    public static ImmutableListBuilder builder() {
        return new ImmutableListBuilder(4);
    }

    public static ArrayImmutableList construct(Object[] objectArr, int length) {
        if (length == 0) {
            return ArrayImmutableList.EMPTY;
        }
        return new ArrayImmutableList(objectArr, length);
    }

    public static ImmutableList copyOf(Collection collection) {
        // An immutable input is reused through its list view unless needsCopy is true, in which
        // case its contents go into a fresh array. Any other collection is copied with toArray and
        // checked.
        if (collection instanceof ImmutableCollectionBase) {
            ImmutableList list = ((ImmutableCollectionBase) collection).asImmutableList();
            if (list.needsCopy()) {
                Object[] array = list.toArray(ImmutableCollectionBase.EMPTY_ARRAY);
                return construct(array, array.length);
            }
            return list;
        }
        Object[] array2 = collection.toArray();
        ElementChecks.checkNotNull(array2, array2.length);
        return construct(array2, array2.length);
    }

    public static ArrayImmutableList of(Long first, Long second, Long third, Long fourth, Long fifth) {
        Object[] objArr = {first, second, third, fourth, fifth};
        ElementChecks.checkNotNull(objArr, 5);
        return construct(objArr, 5);
    }

    public static ArrayImmutableList sortedCopyOf(Ordering ordering, List list) {
        ordering.getClass();
        Object[] array = (list == null ? IteratorCopies.toList(list.iterator()) : list).toArray();
        ElementChecks.checkNotNull(array, array.length);
        // Arrays.sort on objects is stable, so elements the ordering treats as equal keep their
        // input order.
        Arrays.sort(array, ordering);
        return construct(array, array.length);
    }

    @Override
    public final void add(int index, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableList asImmutableList() {
        return this;
    }

    @Override
    public int copyInto(Object[] objArr, int offset) {
        // Writes elements into consecutive slots starting at offset and returns the next free
        // slot. For example, offset 2 with size 3 fills slots 2 to 4 and returns 5.
        int size = size();
        for (int index = 0; index < size; index++) {
            objArr[offset + index] = get(index);
        }
        return offset + size;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            List list = (List) obj;
            int size = size();
            if (size == list.size()) {
                // RandomAccess lists are compared by index. Other lists are walked with two
                // iterators and are equal only if both run out at the same time.
                if (list instanceof RandomAccess) {
                    for (int index = 0; index < size; index++) {
                        if (!NullSafeEquals.equalsNullable(get(index), list.get(index))) {
                            return false;
                        }
                    }
                    return true;
                }
                Iterator it = iterator();
                Iterator it2 = list.iterator();
                do {
                    if (!it.hasNext()) {
                        return !it2.hasNext();
                    }
                } while (it2.hasNext() && NullSafeEquals.equalsNullable(it.next(), it2.next()));
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int index = 0; index < size; index++) {
            // This is the List hash: start at 1, then for each element multiply by 31 and add the
            // element's hash; ~(~x) is just x. For Integers [1, 2], that gives 31 * 32 + 2 = 994.
            hash = ~(~((hash * 31) + get(index).hashCode()));
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        // A null argument reports -1 without scanning. Matches are decided by obj's own equals.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int index = 0; index < size; index++) {
            if (obj.equals(get(index))) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ListItr listIterator(int index) {
        // index may equal size(), the position after the last element; checkPosition rejects
        // anything outside that range.
        Preconditions.checkPosition(index, size());
        if (isEmpty()) {
            return emptyIterator;
        }
        return new ListItr(this, index);
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkRange(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // A full range returns this list, and an empty range returns the shared EMPTY; any other
        // range is an OffsetSubList built on this list.
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ArrayImmutableList.EMPTY;
        }
        return new OffsetSubList(this, fromIndex, length);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object obj) {
        throw new UnsupportedOperationException();
    }

    public static ArrayImmutableList copyOf(Object[] objArr) {
        if (objArr.length == 0) {
            return ArrayImmutableList.EMPTY;
        }
        // The array is cloned before checking, so later writes to the caller's array do not reach
        // the list.
        Object[] objArr2 = (Object[]) objArr.clone();
        ElementChecks.checkNotNull(objArr2, objArr2.length);
        return construct(objArr2, objArr2.length);
    }

    public static ArrayImmutableList of(Object obj) {
        Object[] objArr = {obj};
        ElementChecks.checkNotNull(objArr, 1);
        return construct(objArr, 1);
    }

    public static ArrayImmutableList of(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ElementChecks.checkNotNull(objArr, 2);
        return construct(objArr, 2);
    }
}
