/*
 * Sorted map that keeps its smallest keys, at most 16, in ascending order in a fixed array of
 * ArrayEntry objects and puts any larger keys in a TreeMap overflow. Lookups binary-search the
 * array and fall back to the overflow. An insert into a full array pushes the array's largest
 * entry into the overflow, and a removal pulls the overflow's smallest entry back in, so array
 * keys stay below overflow keys and the array is full whenever the overflow has entries. put,
 * remove and clear first call checkMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class CompactSortedMap extends AbstractMap {
    public static final int ZERO = 0;
    /**
     * Count of live slots at the front of entries; slots from arraySize up to 15 are not part of
     * the map.
     */
    public int arraySize;
    /**
     * Reverse view of overflow, replaced together with it in ensureOverflowMap.
     */
    public Map descendingOverflow;
    /**
     * Allocated with length 16 on the first insert; clear sets it back to null.
     */
    public Object[] entries;
    public volatile EntrySetView entrySetView;
    /**
     * When true, checkMutable calls MutationGuard.fail on every mutating call.
     */
    public boolean isImmutable;
    public Map overflow;

    public CompactSortedMap() {
        Map emptyMap = Collections.EMPTY_MAP;
        // Both maps start as the shared empty map; ensureOverflowMap swaps in a TreeMap only when
        // an overflow entry is first needed.
        this.overflow = emptyMap;
        this.descendingOverflow = emptyMap;
    }

    public final Set overflowEntrySet() {
        if (this.overflow.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return this.overflow.entrySet();
    }

    public final Object putEntry(Comparable comparable, Object obj) {
        checkMutable();
        int iBinarySearchIndex = binarySearchIndex(comparable);
        if (iBinarySearchIndex < 0) {
            // Decodes the insertion point: a search result of -3 gives i = 2, so the new key
            // belongs before the current entries[2].
            int i = -(iBinarySearchIndex + 1);
            checkMutable();
            if (this.entries == null) {
                this.entries = new Object[16];
            }
            // A key that sorts after all 16 slots goes straight to the overflow; this can only
            // happen when the array is full and the key is larger than its last entry.
            if (i >= 16) {
                return ensureOverflowMap().put(comparable, obj);
            }
            // Full array with a key that belongs inside it: the largest array entry moves to the
            // overflow and arraySize drops to 15, freeing the last slot for the shift below.
            if (this.arraySize == 16) {
                ArrayEntry arrayEntry = (ArrayEntry) this.entries[15];
                this.arraySize = 15;
                ensureOverflowMap().put(arrayEntry.key, arrayEntry.value);
            }
            Object[] objArr = this.entries;
            int length = objArr.length;
            // Shifts slots i to 14 one place right, so the entry in slot 15 is overwritten. For i
            // = 3 this copies 12 entries from slots 3..14 into 4..15.
            System.arraycopy(objArr, i, objArr, i + 1, (16 - i) - 1);
            this.entries[i] = new ArrayEntry(this, comparable, obj);
            this.arraySize++;
            return null;
        }
        // Existing array key: the value is replaced through the entry's setValue, and its result
        // is returned.
        return ((ArrayEntry) this.entries[iBinarySearchIndex]).setValue(obj);
    }

    /**
     * Bounds are checked against arraySize and not the array length, so slots past the live
     * entries are never returned.
     */
    public final ArrayEntry getArrayEntry(int i) {
        if (i < this.arraySize) {
            return (ArrayEntry) this.entries[i];
        }
        throw new ArrayIndexOutOfBoundsException(i);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkMutable();
        // Dropping the array discards every array entry at once; putEntry allocates a new one on
        // the next insert.
        if (this.arraySize != 0) {
            this.entries = null;
            this.arraySize = 0;
        }
        if (this.overflow.isEmpty()) {
            return;
        }
        this.overflow.clear();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object obj) {
        Comparable comparable = (Comparable) obj;
        return binarySearchIndex(comparable) >= 0 || this.overflow.containsKey(comparable);
    }

    /**
     * Returns the key's slot among the live entries, or -(insertionPoint + 1) when the key is
     * absent, in the same encoding as Arrays.binarySearch. The largest entry is checked first, so
     * appending keys in ascending order costs one comparison: with 5 entries and a larger key the
     * result is -6, meaning insertion point 5. An empty array gives -1.
     */
    public final int binarySearchIndex(Comparable comparable) {
        int i = this.arraySize;
        int i2 = i - 1;
        if (i2 >= 0) {
            int iCompareTo = comparable.compareTo(((ArrayEntry) this.entries[i2]).key);
            if (iCompareTo > 0) {
                return -(i + 1);
            }
            if (iCompareTo == 0) {
                return i2;
            }
        }
        int i3 = 0;
        while (i3 <= i2) {
            int i4 = (i3 + i2) / 2;
            int iCompareTo2 = comparable.compareTo(((ArrayEntry) this.entries[i4]).key);
            if (iCompareTo2 < 0) {
                i2 = i4 - 1;
            } else {
                // The comparison is not negative here, so zero means an exact match.
                if (iCompareTo2 <= 0) {
                    return i4;
                }
                i3 = i4 + 1;
            }
        }
        return -(i3 + 1);
    }

    /**
     * Removes slot i by shifting the later live slots left, then refills the freed last slot with
     * the overflow's smallest entry, if there is one, and returns the removed value.
     */
    public final Object removeArrayEntry(int i) {
        checkMutable();
        Object[] objArr = this.entries;
        Object obj = ((ArrayEntry) objArr[i]).value;
        System.arraycopy(objArr, i + 1, objArr, i, (this.arraySize - i) - 1);
        this.arraySize--;
        if (!this.overflow.isEmpty()) {
            // The overflow is non-empty here, so ensureOverflowMap returns the existing TreeMap,
            // and its iterator starts at the smallest key.
            Iterator it = ensureOverflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            this.entries[this.arraySize] = new ArrayEntry(this, (Comparable) entry.getKey(), entry.getValue());
            this.arraySize++;
            it.remove();
        }
        return obj;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySetView(2, this);
        }
        return this.entrySetView;
    }

    /**
     * Two CompactSortedMaps that split their entries the same way are compared slot by slot. When
     * their array sizes differ, the entry sets are compared instead, and any other map goes
     * through AbstractMap.equals.
     */
    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompactSortedMap)) {
            return super.equals(obj);
        }
        CompactSortedMap compactSortedMap = (CompactSortedMap) obj;
        int size = size();
        int size2 = compactSortedMap.size();
        if (size != size2) {
            return false;
        }
        int i = this.arraySize;
        if (i != compactSortedMap.arraySize) {
            return entrySet().equals(compactSortedMap.entrySet());
        }
        for (int i2 = 0; i2 < i; i2++) {
            if (!getArrayEntry(i2).equals(compactSortedMap.getArrayEntry(i2))) {
                return false;
            }
        }
        // Sizes and array entries already match, so when entries remain beyond the array only the
        // overflow maps are left to compare.
        if (i != size2) {
            return this.overflow.equals(compactSortedMap.overflow);
        }
        return true;
    }

    /**
     * On first use, replaces the empty placeholder with a new TreeMap and stores its descending
     * view; later calls return the same TreeMap. Keys are Comparable, so the TreeMap orders them
     * naturally.
     */
    public final SortedMap ensureOverflowMap() {
        checkMutable();
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    public final void checkMutable() {
        if (this.isImmutable) {
            MutationGuard.fail();
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int i = binarySearchIndex(comparable);
        if (i >= 0) {
            return ((ArrayEntry) this.entries[i]).value;
        }
        return this.overflow.get(comparable);
    }

    /**
     * Sums the hash codes of the live array entries and adds the overflow map's hash code when the
     * overflow has entries.
     */
    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int i = this.arraySize;
        int iHashCode = 0;
        for (int i2 = 0; i2 < i; i2++) {
            iHashCode += this.entries[i2].hashCode();
        }
        return this.overflow.size() > 0 ? this.overflow.hashCode() + iHashCode : iHashCode;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        return putEntry((Comparable) obj, obj2);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int iBinarySearchIndex = binarySearchIndex(comparable);
        if (iBinarySearchIndex >= 0) {
            return removeArrayEntry(iBinarySearchIndex);
        }
        // The key is not in the array, so only the overflow can hold it, and removing from the
        // overflow needs no refill of the array.
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(comparable);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.overflow.size() + this.arraySize;
    }
}
