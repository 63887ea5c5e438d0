/*
 * Static helpers that copy, combine, slice, search, sort and join collections. Most turn any
 * Iterable into a Collection through asCollection and copy it into a fresh ArrayList, so the
 * caller gets a new container rather than a view of the input. Many methods are thin aliases that
 * forward to one core implementation such as take, drop, sortedWith, toSet, last or joinToString.
 * No method keeps state, and removeWhereIndexed is the one method here that edits the caller's
 * list in place.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class CollectionUtils extends MutableCollectionsBase {
    /**
     * Appends everything to dst with one bulk addAll when the source is a Collection, otherwise
     * one add per element; dst must accept additions.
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

    /**
     * A Collection is returned as is, with no copy, and any other Iterable is materialized by
     * Kotlin's toList; callers that need their own copy wrap the result in a new ArrayList.
     */
    public static final Collection asCollection(Iterable iterable) {
        return iterable instanceof Collection ? (Collection) iterable : kotlin.collections.CollectionsKt.toList(iterable);
    }

    /**
     * Removes in place every element for which mapper returns true. Example: [a,b,c,d] with b and
     * d matching compacts to [a,c,c,d] with writeIndex 2, then the trim removes index 3 and then
     * 2, leaving [a,c].
     */
    public static void removeWhereIndexed(List list, Function1 mapper) {
        int index = 0;
        if (list instanceof RandomAccess) {
            // Move kept elements to the front, then trim the leftover tail.
            int lastIndex = list.size() - 1;
            // An empty list skips the scan with index still 0, and the trim below then finds
            // nothing to remove.
            if (lastIndex >= 0) {
                int writeIndex = 0;
                while (true) {
                    int nextIndex = index + 1;
                    Object obj = list.get(index);
                    // The mapper result is cast to Boolean, so any other result type throws
                    // ClassCastException and null throws NullPointerException.
                    if (!((Boolean) mapper.invoke(obj)).booleanValue()) {
                        // While nothing has been dropped yet, writeIndex equals index and the
                        // untouched prefix is not rewritten.
                        if (writeIndex != index) {
                            list.set(writeIndex, obj);
                        }
                        writeIndex++;
                    }
                    // The scan stops at lastIndex, which was read before it started, so it covers
                    // exactly the original size.
                    if (index == lastIndex) {
                        break;
                    }
                    index = nextIndex;
                }
                index = writeIndex;
            }
            int removeIndex;
            // Removing from the back shifts no remaining elements, so each remove on an ArrayList
            // costs constant time.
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
            // A list with kotlin.jvm.internal.markers.KMappedMarker but without kotlin.jvm.internal.markers.KMutableList is rejected with a
            // class cast error before any removal.
            if ((list instanceof kotlin.jvm.internal.markers.KMappedMarker) && !(list instanceof kotlin.jvm.internal.markers.KMutableList)) {
                TypeCasts.throwClassCast(list, "kotlin.collections.MutableIterable");
                throw null;
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((Boolean) mapper.invoke(it.next())).booleanValue()) {
                    // The iterator's own remove keeps iteration valid on lists without random
                    // access, such as a LinkedList.
                    it.remove();
                }
            }
        }
    }

    /** The elements' texts (through transform when given) joined by the separator. */
    public static String joinToString(Iterable elements, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int defaults) {
        // A null prefix, separator or postfix acts as "", ", " or "" respectively; the defaults
        // argument is not read.
        StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        // first suppresses the separator before the first element, so [1,2,3] gives "1, 2, 3" and
        // an empty input gives just prefix plus postfix.
        boolean first = true;
        for (Object element : elements) {
            if (!first) {
                builder.append(separator == null ? ", " : separator);
            }
            first = false;
            // A non-null transform must be a Function1; both paths go through append(Object), so a
            // null element or result appears as "null".
            builder.append(transform == null ? element : ((kotlin.jvm.functions.Function1) transform).invoke(element));
        }
        return builder.append(postfix == null ? "" : postfix).toString();
    }

    /** The elements in a new list sorted by the comparator. */
    public static List sortedWith(Iterable elements, java.util.Comparator comparator) {
        // Sorting a copy leaves the input untouched, and List.sort is stable, so equal elements
        // keep their original order.
        ArrayList list = new ArrayList(asCollection(elements));
        list.sort(comparator);
        return list;
    }

    /** All elements but the first count, in a new list. */
    public static List drop(Iterable elements, int count) {
        ArrayList list = new ArrayList(asCollection(elements));
        // Math.min clamps the start, so drop([a,b,c], 5) uses subList(3,3) and returns empty; a
        // negative count makes subList throw. The outer copy detaches the result from the subList
        // view.
        return new ArrayList(list.subList(Math.min(count, list.size()), list.size()));
    }

    /** The first element; an empty list has none. */
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /** The first element in iteration order; an empty collection has none. */
    public static Object first(Iterable elements) {
        java.util.Iterator it = elements.iterator();
        if (!it.hasNext()) {
            throw new java.util.NoSuchElementException("Collection is empty.");
        }
        return it.next();
    }

    /** Whether the elements hold one equal to element. */
    public static boolean contains(Iterable elements, Object element) {
        // A Collection answers with its own contains, which a set may do by hashing; other
        // iterables are scanned with Objects.equals, which also matches null against null.
        if (elements instanceof Collection) {
            return ((Collection) elements).contains(element);
        }
        for (Object item : elements) {
            if (java.util.Objects.equals(item, element)) {
                return true;
            }
        }
        return false;
    }

    /** The first count elements, in a new list. */
    public static List take(Iterable elements, int count) {
        ArrayList list = new ArrayList(asCollection(elements));
        // The end is clamped to the size, so take([a,b], 5) returns [a,b]; a negative count makes
        // subList throw.
        return new ArrayList(list.subList(0, Math.min(count, list.size())));
    }

    // Kotlin's collection functions (CollectionsKt) under the names the decompiled callers use.

    public static final List EMPTY = java.util.Collections.emptyList();

    /** What a collection's size gives, else 10: the initial capacity of a list built from it. */
    public static int sizeOrDefault(Iterable elements) {
        return elements instanceof Collection ? ((Collection) elements).size() : 10;
    }

    public static int collectionSizeOrDefault(Iterable elements) {
        return sizeOrDefault(elements);
    }

    public static int sizeOf(Iterable elements) {
        return sizeOrDefault(elements);
    }

    public static int sizeHint(Iterable elements) {
        return sizeOrDefault(elements);
    }

    public static int size(Iterable elements) {
        return sizeOrDefault(elements);
    }

    /**
     * This returns the capacity hint, not a count: any non-Collection Iterable gives 10 whatever
     * its length.
     */
    public static int count(Iterable elements) {
        return sizeOrDefault(elements);
    }

    public static List of(Object... elements) {
        return ListFactory.listOf(elements);
    }

    public static int collectionSize(Iterable elements) {
        return sizeOrDefault(elements);
    }

    public static int capacityFor(Iterable elements) {
        return sizeOrDefault(elements);
    }

    public static List listOf(Object... elements) {
        return ListFactory.listOf(elements);
    }

    public static List listOfSingle(Object element) {
        return java.util.Collections.singletonList(element);
    }

    public static ArrayList arrayListOf(Object... elements) {
        return ListFactory.arrayListOf(elements);
    }

    public static java.util.Set setOf(Object... elements) {
        // The LinkedHashSet drops duplicates but keeps first-seen order, so setOf(b, a, b)
        // iterates b then a.
        return new java.util.LinkedHashSet(Arrays.asList(elements));
    }

    public static List toList(Iterable elements) {
        return new ArrayList(asCollection(elements));
    }

    public static ArrayList copyOf(Iterable elements) {
        return new ArrayList(asCollection(elements));
    }

    public static ArrayList copy(Iterable elements) {
        return copyOf(elements);
    }

    public static java.util.Set toSet(Iterable elements) {
        return toCollection(elements, new java.util.LinkedHashSet());
    }

    public static java.util.Set set(Iterable elements) {
        return toSet(elements);
    }

    public static java.util.Set toMutableSet(Iterable elements) {
        return toSet(elements);
    }

    public static java.util.LinkedHashSet toLinkedSet(Iterable elements) {
        return toCollection(elements, new java.util.LinkedHashSet());
    }

    public static java.util.Set copyToSet(Iterable elements) {
        return toSet(elements);
    }

    public static java.util.HashSet toHashSet(Iterable elements) {
        return toCollection(elements, new java.util.HashSet());
    }

    public static Iterable asIterable(Iterable elements) {
        // Returns the same object, not a copy.
        return elements;
    }

    public static int[] toIntArray(Collection elements) {
        // The array length is taken from size() before iterating. Every element must be a non-null
        // Number, and intValue narrows, so a Long of 2^32+1 becomes 1 and a Double of 2.9 becomes
        // 2.
        int[] array = new int[elements.size()];
        int i = 0;
        for (Object element : elements) {
            array[i++] = ((Number) element).intValue();
        }
        return array;
    }

    public static long[] toLongArray(Collection elements) {
        long[] array = new long[elements.size()];
        int i = 0;
        for (Object element : elements) {
            array[i++] = ((Number) element).longValue();
        }
        return array;
    }

    /** The two collections' elements in one new list. */
    public static List plus(Collection elements, Iterable other) {
        // Copying first means neither argument is modified; other's elements follow in its own
        // iteration order.
        ArrayList list = new ArrayList(elements);
        addAllInto(list, other);
        return list;
    }

    public static List plus(Collection elements, Object element) {
        ArrayList list = new ArrayList(elements);
        list.add(element);
        return list;
    }

    public static java.util.Set plus(java.util.Set elements, Iterable other) {
        // The LinkedHashSet copy keeps the first set's order and skips elements of other that are
        // already present.
        java.util.LinkedHashSet set = new java.util.LinkedHashSet(elements);
        addAllInto(set, other);
        return set;
    }

    public static java.util.Set plus(java.util.Set elements, Object element) {
        java.util.LinkedHashSet set = new java.util.LinkedHashSet(elements);
        set.add(element);
        return set;
    }

    public static ArrayList concat(Collection elements, Iterable other) {
        ArrayList list = new ArrayList(elements);
        addAllInto(list, other);
        return list;
    }

    public static ArrayList plusAll(Collection elements, Iterable other) {
        return concat(elements, other);
    }

    /** The element, then the list's elements. */
    public static ArrayList prepend(Object element, Iterable elements) {
        ArrayList list = new ArrayList();
        list.add(element);
        addAllInto(list, elements);
        return list;
    }

    public static ArrayList withElement(Object element, Iterable elements) {
        return prepend(element, elements);
    }

    public static ArrayList withFirst(Object element, Iterable elements) {
        return prepend(element, elements);
    }

    /** The list's elements, then the element. */
    public static ArrayList appendTo(Object element, Iterable elements) {
        ArrayList list = new ArrayList(asCollection(elements));
        list.add(element);
        return list;
    }

    public static java.util.Set intersect(Iterable elements, Iterable other) {
        // Order follows the first iterable, and membership is tested with other's contains, so a
        // List other is scanned once per element.
        java.util.Set set = toSet(elements);
        set.retainAll(asCollection(other));
        return set;
    }

    public static List distinct(Iterable elements) {
        return new ArrayList(toSet(elements));
    }

    public static List distinctList(Iterable elements) {
        return distinct(elements);
    }

    public static List reversed(Iterable elements) {
        ArrayList list = new ArrayList(asCollection(elements));
        // Reverses a copy, so the input keeps its order.
        java.util.Collections.reverse(list);
        return list;
    }

    /** The elements in their natural order, in a new list. */
    public static List sorted(Iterable elements) {
        ArrayList list = new ArrayList(asCollection(elements));
        // A null comparator means natural ordering, so all elements must be mutually Comparable or
        // the sort throws ClassCastException.
        list.sort(null);
        return list;
    }

    public static List sorted(Iterable elements, java.util.Comparator comparator) {
        return sortedWith(elements, comparator);
    }

    public static List sortedList(Iterable elements) {
        return sorted(elements);
    }

    public static List asSorted(Iterable elements) {
        return sorted(elements);
    }

    public static List sortedCopy(Iterable elements, java.util.Comparator comparator) {
        return sortedWith(elements, comparator);
    }

    public static Comparable min(Iterable elements) {
        // minOrNull gives null for an empty input and also for one holding only nulls, and both
        // cases throw here.
        Comparable min = minOrNull(elements);
        if (min == null) {
            throw new java.util.NoSuchElementException();
        }
        return min;
    }

    public static Comparable minOrNull(Iterable elements) {
        Comparable min = null;
        for (Object element : elements) {
            // The first non-null element seeds min, and later ones replace it only when strictly
            // smaller, so ties keep the earliest. Nulls seen while min is still null are passed
            // over, but a null after that makes compareTo throw.
            if (min == null || ((Comparable) element).compareTo(min) < 0) {
                min = (Comparable) element;
            }
        }
        return min;
    }

    public static List take(int count, Iterable elements) {
        return take(elements, count);
    }

    public static List limit(int count, Iterable elements) {
        return take(elements, count);
    }

    public static List limitTo(int count, Iterable elements) {
        return take(elements, count);
    }

    public static List takeFirst(int count, Iterable elements) {
        return take(elements, count);
    }

    public static List takeFirst(Iterable elements, int count) {
        return take(elements, count);
    }

    public static List head(Iterable elements, int count) {
        return take(elements, count);
    }

    /** The last count elements, in a new list. */
    public static List takeLast(List list, int count) {
        // Math.max floors the start at 0, so takeLast([a,b,c], 2) uses subList(1,3) for [b,c] and
        // a count above the size returns the whole list; a negative count pushes the start past
        // the end and throws.
        return new ArrayList(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    public static List takeLast(int count, List list) {
        return takeLast(list, count);
    }

    public static List tail(int count, List list) {
        return takeLast(list, count);
    }

    /** All elements but the first. */
    public static List tailOf(Iterable elements) {
        return drop(elements, 1);
    }

    public static List tailFrom(int index, Iterable elements) {
        return drop(elements, index);
    }

    public static List sliceFrom(Iterable elements, int index) {
        return drop(elements, index);
    }

    /** All elements but the last count. */
    public static List dropLast(List list, int count) {
        // dropLast([a,b,c], 1) keeps subList(0,2), giving [a,b]; a count at or over the size gives
        // empty, and a negative one throws.
        return new ArrayList(list.subList(0, Math.max(0, list.size() - count)));
    }

    public static List dropLast(List list) {
        return dropLast(list, 1);
    }

    public static Object firstOrNull(List list) {
        // A null first element cannot be told apart from an empty list.
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object firstOrNull(Iterable elements) {
        java.util.Iterator it = elements.iterator();
        return it.hasNext() ? it.next() : null;
    }

    public static Object firstOf(Iterable elements) {
        return first(elements);
    }

    public static Object elementOrNull(Iterable elements) {
        return firstOrNull(elements);
    }

    /** The last element; an empty list has none. */
    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static Object getLast(List list) {
        return last(list);
    }

    public static Object join(List list) {
        // Returns the last element through last, so an empty list throws NoSuchElementException.
        return last(list);
    }

    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static Object getOrNull(int index, List list) {
        // An out-of-range index, negative included, gives null instead of throwing.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The one element; none or more than one is an error. */
    public static Object single(Iterable elements) {
        java.util.Iterator it = elements.iterator();
        if (!it.hasNext()) {
            throw new java.util.NoSuchElementException("Collection is empty.");
        }
        Object single = it.next();
        // Only a second hasNext is checked, so a large input is not walked any further.
        if (it.hasNext()) {
            throw new IllegalArgumentException("Collection has more than one element.");
        }
        return single;
    }

    public static Object singleOrNull(Iterable elements) {
        java.util.Iterator it = elements.iterator();
        if (!it.hasNext()) {
            return null;
        }
        Object single = it.next();
        // Empty input, more than one element and a single null element all give null.
        return it.hasNext() ? null : single;
    }

    public static boolean containsItem(Iterable elements, Object element) {
        return contains(elements, element);
    }

    public static boolean containsElement(Iterable elements, Object element) {
        return contains(elements, element);
    }

    public static String join(Iterable elements, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int defaults) {
        // Forwards every argument unchanged, defaults included.
        return joinToString(elements, separator, prefix, postfix, transform, defaults);
    }

    public static String D(Iterable elements, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int defaults) {
        return joinToString(elements, separator, prefix, postfix, transform, defaults);
    }
}
