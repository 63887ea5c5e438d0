package unnamed;

import java.util.Collection;

/** Kotlin's in-place collection operations (MutableCollectionsKt), inherited by CollectionUtils. */
public abstract class MutableCollectionsBase {
    /** Adds every element to the collection; whether it changed. */
    public static boolean addAll(Collection destination, Iterable elements) {
        boolean changed = false;
        for (Object element : elements) {
            changed |= destination.add(element);
        }
        return changed;
    }

    /** Removes every element of the other collection from the collection; whether it changed. */
    public static boolean removeAllFrom(Collection collection, Collection elements) {
        return collection.removeAll(elements);
    }

    /** Adds the elements to the destination and returns the destination. */
    public static <C extends Collection> C toCollection(Iterable elements, C destination) {
        for (Object element : elements) {
            destination.add(element);
        }
        return destination;
    }
}
