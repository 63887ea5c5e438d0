/*
 * Set helpers, most of which build a new LinkedHashSet so results keep insertion order and never
 * alias their inputs. They cover subtraction, adding one element or many, a singleton, and a check
 * that replaces an entry-less map-backed set with the shared EMPTY instance.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetsKt {
    public static MapBackedSet keepIfHasItems(MapBackedSet set) {
        ArgumentMap argumentMap = set.backing;
        // build() must run before entryCount is read; the passed set is returned as is when it has
        // entries, otherwise MapBackedSet.EMPTY.
        argumentMap.build();
        return argumentMap.entryCount <= 0 ? MapBackedSet.EMPTY : set;
    }

    public static Set subtract(Set set, Set elements) {
        // Three cases: no elements gives a copy of set; a Set filters set in order using its
        // contains; any other collection copies set and calls removeAll. Example: {1,2,3} minus
        // the list [2,2] gives {1,3}.
        Collection asCollection = ArrayAppender.asCollection(elements);
        if (asCollection.isEmpty()) {
            return CollectionUtils.copyOf(set);
        }
        if (asCollection instanceof Set) {
            Set linkedHashSet = new LinkedHashSet();
            for (Object obj : set) {
                if (!((Set) asCollection).contains(obj)) {
                    linkedHashSet.add(obj);
                }
            }
            return linkedHashSet;
        }
        Set mutableSet = new LinkedHashSet(set);
        mutableSet.removeAll(asCollection);
        return mutableSet;
    }

    public static LinkedHashSet plusAll(Iterable iterable, Set set) {
        // When iterable is a Collection, capacity is the sum of both sizes, e.g. 4 + 3 = 7;
        // otherwise twice set's size is used. Elements of set come first, then iterable's, each
        // kept once at its first position.
        Integer capacity = iterable instanceof Collection ? Integer.valueOf(((Collection) iterable).size() + set.size()) : null;
        LinkedHashSet set2 = new LinkedHashSet(MapUtils.capacityFor(capacity != null ? capacity.intValue() : set.size() * 2));
        set2.addAll(set);
        ArrayAppender.addAll(set2, iterable);
        return set2;
    }

    public static LinkedHashSet plusElement(Set set, Object element) {
        // Sized for one extra element; if element is already present, the result equals a copy of
        // set with order unchanged.
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapUtils.capacityFor(set.size() + 1));
        linkedHashSet.addAll(set);
        linkedHashSet.add(element);
        return linkedHashSet;
    }

    public static Set singletonSet(Object obj) {
        // Collections.singleton returns an immutable set, so callers adding to it get
        // UnsupportedOperationException.
        Set singleton = Collections.singleton(obj);
        return singleton;
    }
}
