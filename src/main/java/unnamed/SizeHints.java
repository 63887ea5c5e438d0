package unnamed;

import java.util.Collection;

public abstract class SizeHints {
    /** The collection's size, or 10 for an iterable of unknown size. */
    public static int sizeOf(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
