/*
 * Wraps a list in a mapped view using the transformer. It picks the random-access variant when the
 * source list implements RandomAccess.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public abstract class ListViews {
    public static AbstractList wrap(List list, Transformer transformer) {
        return list instanceof RandomAccess ? new RandomAccessMappedList(list, transformer) : new MappedList(list, transformer);
    }
}
