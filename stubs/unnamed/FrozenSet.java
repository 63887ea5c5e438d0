// Stands in for Guava's ImmutableSet: a read-only set of non-null elements in first-insertion order.
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class FrozenSet extends AbstractSet {
    public static final FrozenSet EMPTY = new FrozenSet(Collections.emptySet());

    private final Set elements;

    protected FrozenSet(Set elements) {
        this.elements = elements;
    }

    public static FrozenSet of(Object element) {
        element.getClass();
        return new FrozenSet(Collections.singleton(element));
    }

    /** The first [count] elements of [array], duplicates dropped. */
    public static FrozenSet fromArray(Object[] array, int count) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object element : Arrays.asList(array).subList(0, count)) {
            element.getClass();
            set.add(element);
        }
        return set.isEmpty() ? EMPTY : new FrozenSet(Collections.unmodifiableSet(set));
    }

    public static FrozenSet copyOf(Collection elements) {
        if (elements instanceof FrozenSet) {
            return (FrozenSet) elements;
        }
        return fromArray(elements.toArray(), elements.size());
    }

    @Override
    public Iterator iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public boolean contains(Object element) {
        return elements.contains(element);
    }
}
