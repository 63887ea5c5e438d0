package unnamed;

import java.util.Collection;

public abstract class CollectionUtils2 {
    /** The collection's size, or 10 for an iterable of unknown size. */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    /** The capacity a list needs to take every element of the iterable. */
    public static int capacityFor(Iterable iterable) {
        return sizeOrDefault(iterable);
    }
}
