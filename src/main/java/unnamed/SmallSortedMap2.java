/*
 * Sorted map that keeps its smallest keys, at most 16, in a sorted list searched by binary search.
 * Any larger keys go to a TreeMap overflow. putEntry moves the largest list entry into the
 * overflow when the list is full, and removeEntryAt pulls the smallest overflow entry back. This
 * keeps every list key below every overflow key. Lookups check the list first and then the
 * overflow. newEmpty starts with shared immutable empty collections, which are swapped for an
 * ArrayList or TreeMap on first write. Every mutator first calls ensureMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap2 extends AbstractMap {
  public static final int MODE_DEFAULT;
  public Map overflowMap;
  public boolean immutable;
  public volatile MapEntrySet entrySetView;
  public Map descendingOverflowMap;
  public List entries;

  static {
    MODE_DEFAULT = 0;
  }

  public static SmallSortedMap2 newEmpty() {
    SmallSortedMap2 chartDataManager
        = new SmallSortedMap2();
    chartDataManager.entries =
        Collections.EMPTY_LIST;
    chartDataManager.descendingOverflowMap =
        Collections.EMPTY_MAP;
    chartDataManager.overflowMap =
        Collections.EMPTY_MAP;
    return chartDataManager;
  }

  // Returns the index of the key, or -(insertion point + 1) when it is absent.
  public final int binarySearch(Comparable comparable) {
    // The last key is tried first, so appending past the end skips the loop. For keys [2, 5, 9],
    // searching 12 gives -4 (insertion point 3) and searching 4 gives -2 (insertion point 1).
    int high = entries.size() - 1;
    if (high >= 0) {
      int cmp = comparable.compareTo(
          ((MapEntryNode) entries.get(high)).key);
      if (cmp > 0) {
        return -(high + 2);
      }
      if (cmp == 0) {
        return high;
      }
    }
    int low = 0;
    while (low <= high) {
      int mid = (low + high) / 2;
      int cmp = comparable.compareTo(
          ((MapEntryNode) entries.get(mid)).key);
      if (cmp < 0) {
        high = mid - 1;
      } else if (cmp > 0) {
        low = mid + 1;
      } else {
        return mid;
      }
    }
    return -(low + 1);
  }

  public final void ensureMutable() {
    if (immutable) {
      // While immutable is set, every mutator goes to SwitchDispatcher.unsupported before changing
      // anything.
      SwitchDispatcher.unsupported();
    }
  }

  public final Map.Entry getEntryAt(int index) {
    return (Map.Entry) entries.get(index);
  }

  @Override
  public final void clear() {
    ensureMutable();
    if (!entries.isEmpty()) {
      entries.clear();
    }
    if (!overflowMap.isEmpty()) {
      overflowMap.clear();
    }
  }

  @Override
  public final boolean containsKey(Object key) {
    Comparable comparableKey = (Comparable) key;
    return binarySearch(comparableKey) >= 0
        || overflowMap.containsKey(comparableKey);
  }

  public final Set getOverflowEntries() {
    if (overflowMap.isEmpty()) {
      // Returns a shared empty set rather than the overflow's own view while nothing has
      // overflowed.
      return Collections.EMPTY_SET;
    }
    return overflowMap.entrySet();
  }

  public final SortedMap ensureOverflowMap() {
    ensureMutable();
    // The shared empty map is replaced by a TreeMap and its descending view only when first
    // needed.
    if (overflowMap.isEmpty()
        && !(overflowMap instanceof TreeMap)) {
      TreeMap<Comparable, Object> treeMap = new TreeMap<>();
      overflowMap = treeMap;
      descendingOverflowMap = treeMap.descendingMap();
    }
    return (SortedMap) overflowMap;
  }

  @Override
  public final Set entrySet() {
    // The view is made once and reused; it reads this map's list and overflow when used.
    if (entrySetView == null) {
      entrySetView = new MapEntrySet(1, this);
    }
    return entrySetView;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SmallSortedMap2
            )) {
      return super.equals(obj);
    }
    SmallSortedMap2 smallSortedMap
        = (SmallSortedMap2) obj;
    int size = size();
    if (size != smallSortedMap.size()) {
      return false;
    }
    int listCount = entries.size();
    // With list sizes that differ, positional comparison cannot work, so it falls back to whole
    // entry-set equality.
    if (listCount
        != smallSortedMap.entries.size()) {
      return ((AbstractSet) entrySet())
          .equals(smallSortedMap.entrySet());
    }
    for (int i = 0; i < listCount; i++) {
      if (!getEntryAt(i).equals(
              smallSortedMap.getEntryAt(i))) {
        return false;
      }
    }
    // The lists matched element by element, so only the overflow maps remain to compare when any
    // entries overflowed.
    if (listCount != size) {
      return overflowMap.equals(
          smallSortedMap.overflowMap);
    }
    return true;
  }

  public final Object putEntry(Comparable key, Object value) {
    ensureMutable();
    int index = binarySearch(key);
    if (index >= 0) {
      return ((MapEntryNode) entries.get(index)).setValue(value);
    }
    ensureMutable();
    // The first real insert replaces the immutable empty list with an ArrayList of capacity 16.
    if (entries.isEmpty() && !(entries instanceof ArrayList)) {
      entries = new ArrayList(16);
    }
    int insertionPoint = -(index + 1);
    // Keys that sort after a full list of 16 go straight to the overflow.
    if (insertionPoint >= 16) {
      return ensureOverflowMap().put(key, value);
    }
    // A full list gives up its largest entry, index 15, to the overflow, so inserting at index 3
    // keeps 16 entries and ordering.
    if (entries.size() == 16) {
      MapEntryNode bucketEntry
          = (MapEntryNode) entries.remove(15);
      ensureOverflowMap().put(bucketEntry.key, bucketEntry.value);
    }
    entries.add(insertionPoint, new MapEntryNode(
                                    this, key, value));
    return null;
  }

  @Override
  public final Object get(Object key) {
    Comparable comparableKey = (Comparable) key;
    int index = binarySearch(comparableKey);
    if (index >= 0) {
      return ((MapEntryNode) entries.get(index)).value;
    }
    return overflowMap.get(comparableKey);
  }

  public final Object removeEntryAt(int index) {
    ensureMutable();
    Object value
        = ((MapEntryNode) entries.remove(index)).value;
    // The overflow's first key is its smallest, so appending it to the list end keeps the list
    // sorted and refilled.
    if (!overflowMap.isEmpty()) {
      Iterator iterator = ensureOverflowMap()
                              .entrySet()
                              .iterator();
      Map.Entry entry = (Map.Entry) iterator.next();
      entries.add(new MapEntryNode(this, (Comparable) entry.getKey(),
          entry.getValue()));
      iterator.remove();
    }
    return value;
  }

  @Override
  public final int hashCode() {
    // Sums entry hashes from the list, then adds the overflow map's hash, which is itself a sum
    // over its entries.
    int listHash = entries.size();
    int hash = 0;
    for (int i = 0; i < listHash; i++) {
      hash += ((MapEntryNode) entries.get(i)).hashCode();
    }
    if (overflowMap.size() > 0) {
      hash += overflowMap.hashCode();
    }
    return hash;
  }

  @Override
  public final Object put(Object key, Object value) {
    return putEntry((Comparable) key, value);
  }

  @Override
  public final Object remove(Object key) {
    ensureMutable();
    Comparable comparableKey = (Comparable) key;
    int index = binarySearch(comparableKey);
    if (index >= 0) {
      return removeEntryAt(index);
    }
    // The overflow is only consulted after a list miss.
    if (overflowMap.isEmpty()) {
      return null;
    }
    return overflowMap.remove(comparableKey);
  }

  @Override
  public final int size() {
    return overflowMap.size() + entries.size();
  }
}
