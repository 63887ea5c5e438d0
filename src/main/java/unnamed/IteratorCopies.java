package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Copies what an iterator yields into a new list.
 */
public final class IteratorCopies {
    private IteratorCopies() {
    }

    public static ArrayList toList(Iterator iterator) {
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
