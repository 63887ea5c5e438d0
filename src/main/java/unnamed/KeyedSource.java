package unnamed;

import java.util.Iterator;

public interface KeyedSource {
    Object keyOf(Object element);

    Iterator sourceIterator();
}
