package unnamed;

import java.util.Arrays;
import java.util.Collection;

/** Adding to a mutable collection, as Kotlin's MutableCollections addAll does it. */
public abstract class ArrayAppender {
    /** Adds every element of the array to the collection; true when it changed. */
    public static boolean addAll(Object[] elements, Collection destination) {
        return destination.addAll(Arrays.asList(elements));
    }

    /** Adds every element to the collection; true when it changed. */
    public static boolean addAll(Collection destination, Iterable elements) {
        if (elements instanceof Collection) {
            return destination.addAll((Collection) elements);
        }
        boolean changed = false;
        for (Object element : elements) {
            if (destination.add(element)) {
                changed = true;
            }
        }
        return changed;
    }

    public static boolean appendAll(Collection destination, Iterable elements) {
        return addAll(destination, elements);
    }

    /** The elements as a collection, copied only when they are no collection already. */
    public static Collection asCollection(Iterable elements) {
        if (elements instanceof Collection) {
            return (Collection) elements;
        }
        java.util.ArrayList list = new java.util.ArrayList();
        for (Object element : elements) {
            list.add(element);
        }
        return list;
    }
}
