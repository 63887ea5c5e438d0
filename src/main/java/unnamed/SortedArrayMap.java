/*
 * Map with Comparable keys that keeps every overflow key greater than every array key. findIndex's
 * binary search serves get, containsKey, put and remove. When the array is full, putEntry moves
 * the largest array entry into overflow; removeArrayEntry pulls the smallest overflow entry back.
 * Together these keep the array full whenever overflow holds anything. clear, put and remove each
 * call checkMutable first, and the TreeMap is created only when overflow is first needed.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A sorted map that keeps its first 16 mappings, sorted by key, in an {@code Object[]} array and
 * stores any further mappings in an overflow {@link TreeMap}.
 */
public final class SortedArrayMap extends AbstractMap {

    /**
     * The number of entries stored in the entries array. The entries are in the array in the range
     * [0, arraySize), and are sorted by key.
     */
    public int arraySize;

    /**
     * An array used to store the first mappings in this map, sorted by key.
     */
    public Object[] entries;

    /**
     * A map used to store the mappings beyond those in the array. The entries are sorted by key.
     */
    public Map overflow;

    /**
     * Once true, checkMutable refuses every later change.
     */
    public boolean immutable;
    /**
     * Created on the first entrySet call and reused; volatile so that other threads see the
     * written view.
     */
    public volatile MapView entrySetCache;
    /**
     * Both start as the shared empty map. getOverflowMap replaces them together with a TreeMap and
     * its descending view.
     */
    public Map descendingOverflow = overflow = Collections.EMPTY_MAP;
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Returns the shared empty set while overflow is empty.
     */
    public final Set overflowEntrySet() {
        return overflow.isEmpty() ? Collections.EMPTY_SET : overflow.entrySet();
    }

    public final Object putEntry(Comparable k, Object obj) {
        checkMutable();
        int findIndex = findIndex(k);
        // An existing key keeps its slot and only its value is replaced, through the entry's
        // setValue.
        if (findIndex >= 0) {
            return ((SortedMapEntry) this.entries[findIndex]).setValue(obj);
        }
        checkMutable();
        if (this.entries == null) {
            this.entries = new Object[16];
        }
        // Example with 16 entries and insertion point 3: entry 15 moves to overflow and arraySize
        // drops to 15. Slots 3..14 shift to 4..15, the key goes into slot 3, and arraySize returns
        // to 16. An insertion point of 16 means the key sorts after all 16 entries, so it goes
        // straight to overflow.
        int i = -(findIndex + 1);
        if (i >= 16) {
            return getOverflowMap().put(k, obj);
        }
        if (this.arraySize == 16) {
            SortedMapEntry lastEntry = (SortedMapEntry) this.entries[15];
            this.arraySize = 15;
            getOverflowMap().put(lastEntry.key, lastEntry.value);
        }
        Object[] objArr = this.entries;
        int length = objArr.length;
        // Always moves 15 - i slots, the tail up to the last array slot; arraySize is at most 15
        // at this point.
        System.arraycopy(objArr, i, objArr, i + 1, 15 - i);
        this.entries[i] = new SortedMapEntry(this, k, obj);
        this.arraySize++;
        return null;
    }

    /**
     * Bounded by arraySize, not the array length, so slots past the live entries are never
     * returned.
     */
    public final SortedMapEntry getEntry(int i) {
        if (i >= this.arraySize) {
            throw new ArrayIndexOutOfBoundsException(i);
        }
        return (SortedMapEntry) this.entries[i];
    }

    @Override
    public final void clear() {
        checkMutable();
        if (this.arraySize != 0) {
            // The array is dropped as a whole and putEntry allocates a new one on the next insert.
            // Overflow stays a TreeMap after clearing.
            this.entries = null;
            this.arraySize = 0;
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        // Keys must be Comparable; any other key throws ClassCastException at this cast.
        Comparable comparable = (Comparable) obj;
        return findIndex(comparable) >= 0 || this.overflow.containsKey(comparable);
    }

    // Returns the index of the key in the array if present, otherwise -(insertion point + 1).
    public final int findIndex(Comparable comparable) {
        int size = this.arraySize;
        int i = size - 1;
        int i2 = 0;
        // The last key is checked first, so a key larger than all present keys returns without a
        // search. Example with keys 2, 5, 9: key 10 gives -4 (insertion point 3) here, while key 7
        // searches until lo is 2 and returns -3.
        if (i >= 0) {
            int compareTo = comparable.compareTo(((SortedMapEntry) this.entries[i]).key);
            if (compareTo > 0) {
                return -(size + 1);
            }
            if (compareTo == 0) {
                return i;
            }
        }
        while (i2 <= i) {
            int i3 = (i2 + i) / 2;
            int compareTo2 = comparable.compareTo(((SortedMapEntry) this.entries[i3]).key);
            if (compareTo2 < 0) {
                i = i3 - 1;
            } else if (compareTo2 <= 0) {
                return i3;
            } else {
                i2 = i3 + 1;
            }
        }
        return -(i2 + 1);
    }

    public final Object removeArrayEntry(int i) {
        checkMutable();
        Object[] objArr = this.entries;
        Object value = ((SortedMapEntry) objArr[i]).value;
        Object[] objArr2 = this.entries;
        // Shifts the entries after i one slot left. If overflow has entries, its smallest moves
        // into the freed last slot, keeping the array full and below every overflow key.
        System.arraycopy(objArr2, i + 1, objArr2, i, (this.arraySize - i) - 1);
        this.arraySize--;
        if (!this.overflow.isEmpty()) {
            Iterator it = getOverflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            int i2 = this.arraySize;
            Object[] objArr3 = this.entries;
            objArr3[i2] = new SortedMapEntry(this, (Comparable) entry.getKey(), entry.getValue());
            this.arraySize++;
            it.remove();
        }
        return value;
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new MapView(3, this);
        }
        return this.entrySetCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SortedArrayMap)) {
            return super.equals(obj);
        }
        SortedArrayMap smallSortedMap = (SortedArrayMap) obj;
        int size = size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        int i = this.arraySize;
        // With equal array sizes, entries are compared position by position, which works because
        // both arrays are sorted. With different sizes, the entry sets are compared instead.
        if (i == smallSortedMap.arraySize) {
            for (int i2 = 0; i2 < i; i2++) {
                if (!getEntry(i2).equals(smallSortedMap.getEntry(i2))) {
                    return false;
                }
            }
            if (i != size) {
                return this.overflow.equals(smallSortedMap.overflow);
            }
            return true;
        }
        return entrySet().equals(smallSortedMap.entrySet());
    }

    public final SortedMap getOverflowMap() {
        checkMutable();
        // Calls through here are refused when the map is immutable, even from callers that only
        // read.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    /**
     * Reports an unsupported operation if the map has been made immutable.
     */
    public final void checkMutable() {
        if (this.immutable) {
            SwitchDispatcher.unsupported();
        }
    }

    @Override
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int findIndex = findIndex(comparable);
        return findIndex >= 0 ? ((SortedMapEntry) this.entries[findIndex]).value : this.overflow.get(comparable);
    }

    @Override
    public final int hashCode() {
        int i = this.arraySize;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            i2 += this.entries[i3].hashCode();
        }
        // Sum of the array entries' hashes, plus the overflow map's hash when it has entries.
        return this.overflow.size() > 0 ? i2 + this.overflow.hashCode() : i2;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        return putEntry((Comparable) obj, obj2);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int findIndex = findIndex(comparable);
        if (findIndex >= 0) {
            return removeArrayEntry(findIndex);
        }
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(comparable);
    }

    @Override
    public final int size() {
        int i = this.arraySize;
        int size = this.overflow.size();
        return i + size;
    }
}
