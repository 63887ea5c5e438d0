package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class CollectionUtils extends MutableCollectionsBase {
    /**
     * Collections take one bulk addAll call. Any other Iterable is walked element by element into
     * dst.
     */
    public static void addAllInto(Collection dst, Iterable elements) {
        if (elements instanceof Collection) {
            dst.addAll((Collection) elements);
            return;
        }
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            dst.add(it.next());
        }
    }

    public static void addAllFromArray(Object[] elements, ArrayList dst) {
        dst.addAll(Arrays.asList(elements));
    }

    public static final Collection asCollection(Iterable iterable) {
        // Returns the same object when it already is a Collection. Otherwise the elements are
        // copied into a list.
        return iterable instanceof Collection ? (Collection) iterable : Lists.toList(iterable);
    }

    /**
     * Removes every element for which mapper returns true. Random-access lists are compacted in
     * place and then trimmed from the end. Other lists remove through their iterator.
     */
    public static void removeWhereIndexed(List list, Mapper mapper) {
        int index = 0;
        if (list instanceof RandomAccess) {
            // Move kept elements to the front, then trim the leftover tail.
            int lastIndex = list.size() - 1;
            if (lastIndex >= 0) {
                int writeIndex = 0;
                while (true) {
                    int nextIndex = index + 1;
                    Object obj = list.get(index);
                    if (!((Boolean) mapper.invoke(obj)).booleanValue()) {
                        if (writeIndex != index) {
                            list.set(writeIndex, obj);
                        }
                        writeIndex++;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index = nextIndex;
                }
                index = writeIndex;
            }
            int removeIndex;
            // After compaction, index holds the count of kept elements. For example, size 5 with 2
            // kept removes indices 4, 3 and 2, each from the end so nothing shifts. An empty list
            // removes nothing.
            if (index < list.size() && (removeIndex = list.size() - 1) >= index) {
                while (true) {
                    list.remove(removeIndex);
                    if (removeIndex == index) {
                        return;
                    } else {
                        removeIndex--;
                    }
                }
            }
        } else {
            // A list with MutableIterableMarker but without MutableListMarker is rejected with a
            // class cast error before any removal.
            if ((list instanceof MutableIterableMarker) && !(list instanceof MutableListMarker)) {
                TypeCasts.throwClassCast(list, "kotlin.collections.MutableIterable");
                throw null;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((Boolean) mapper.invoke(it.next())).booleanValue()) {
                    it.remove();
                }
            }
        }
    }
}
