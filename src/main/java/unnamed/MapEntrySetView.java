/*
 * An entry-set view over a WrappedMapView whose values are collections. Reads go to the view's
 * backing map. Removals go through the owning ParentHolder so that its element count stays in
 * step. The bulk operations fall back to working one element at a time when the superclass throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapEntrySetView extends MappedKeySet {
    public final WrappedMapView map;

    public MapEntrySetView(WrappedMapView wrappedMapView) {
        super(0);
        this.map = wrappedMapView;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        WrappedMapView wrappedMapView = this.map;
        // Membership is decided by the backing map's entry set. A ClassCastException or
        // NullPointerException caused by an unsuitable argument yields false instead of
        // propagating.
        Collection<Map.Entry<Object, Object>> entries = wrappedMapView.backingMap.entrySet();
        entries.getClass();
        try {
            return entries.contains(obj);
        } catch (ClassCastException | NullPointerException unused) {
            return false;
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new MultimapIterator(this.map);
    }

    @Override
    public final boolean remove(Object obj) {
        // Passing this check makes the cast below valid, since only a Map.Entry can equal an entry
        // of the backing entry set.
        if (!contains(obj)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Objects.requireNonNull(entry);
        ParentHolder holder = (ParentHolder) this.map.owner;
        Object key = entry.getKey();
        Map backing = holder.backing;
        backing.getClass();
        Object removed = null;
        try {
            // Removing by key drops the whole value collection. If the map throws, removed stays
            // null and nothing is subtracted from the count.
            removed = backing.remove(key);
        } catch (ClassCastException | NullPointerException unused) {
        }
        Collection collection = (Collection) removed;
        if (collection != null) {
            int size = collection.size();
            // The collection is cleared and its size taken off holder.count, so a key with 3
            // values lowers the count by 3. The method returns true whenever contains matched,
            // even if the map removal threw.
            collection.clear();
            holder.count -= size;
        }
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            collection.getClass();
            return super.removeAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Fallback: removes one element at a time and reports whether any removal happened.
            Iterator it = collection.iterator();
            boolean changed = false;
            while (it.hasNext()) {
                changed |= remove(it.next());
            }
            return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            collection.getClass();
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Capacity for a hash set holding this many keys
            int size = collection.size();
            // Below 3 the capacity is size plus one, after a check that size is not negative. Up
            // to 2^30 it is size divided by the load factor 0.75 and rounded up, so 12 gives 16.
            // Beyond that it is Integer.MAX_VALUE.
            if (size < 3) {
                Checks.checkNonNegative(size, "expectedSize");
                size++;
            } else if (size < 1073741824) {
                size = (int) Math.ceil(size / 0.75d);
            } else {
                size = Integer.MAX_VALUE;
            }
            HashSet hashSet = new HashSet(size);
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Keeps the key of each argument that is an entry of this set and ignores all
                // other objects.
                if (contains(next)) {
                    Map.Entry entry = next instanceof Map.Entry ? (Map.Entry) next : null;
                    if (entry != null) {
                        hashSet.add(entry.getKey());
                    }
                }
            }
            // Retaining by key on the map's key set removes every key whose entry was not listed.
            return this.map.keySet().retainAll(hashSet);
        }
    }

    @Override
    public final int size() {
        // Counts keys in the backing map, not the values inside their collections.
        return this.map.backingMap.size();
    }
}
