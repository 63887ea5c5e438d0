/*
 * Set view over an ArgumentMap that presents its entries when mode is 0 and its keys for any other
 * mode. Reads and removals go straight to the backing map, so changes made through either one show
 * in the other. Adding is unsupported in both modes. Every removal path calls ensureMutable on the
 * map before changing it. Iteration hands the map to an ElementIterator of kind 0 for entries or 1
 * for keys.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapViewSet extends MutableSetBase {

    /**
     * 0 selects the entry view; any other value selects the key view.
     */
    public final int mode;
    public final ArgumentMap map;

    public MapViewSet(ArgumentMap map, int mode) {
        super(0);
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final boolean add(Object element) {
        switch (mode) {
            // In entry mode a null element fails with NullPointerException and a non-entry element
            // fails with ClassCastException, before the unsupported-operation error.
            case 0:
                ((Map.Entry) element).getClass();
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        int mode = this.mode;
        // A null collection throws NullPointerException before either mode is considered.
        collection.getClass();
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int getSize() {
        switch (mode) {
            case 0:
                // Both views have one element per mapping, so the size is the map's count in
                // either mode.
                return map.count;
            default:
                return map.count;
        }
    }

    @Override
    public final void clear() {
        switch (mode) {
            case 0:
                map.clear();
                return;
            default:
                map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object element) {
        boolean anyInt = true;
        int mode = this.mode;
        ArgumentMap map = this.map;
        switch (mode) {
            case 0:
                // An entry is contained only if its key is present and the stored value equals its
                // value under Equality.equal; for example, with {a=1}, the entry a=1 is contained
                // but a=2 is not.
                boolean isEntry = element instanceof Map.Entry;
                anyInt = false;
                if (isEntry) {
                    Map.Entry entry = (Map.Entry) element;
                    int index = map.indexOf(entry.getKey());
                    if (index >= 0) {
                        // values is indexed in step with the key index returned by indexOf.
                        Object[] values = map.values;
                        values.getClass();
                        anyInt = Equality.equal(values[index], entry.getValue());
                    }
                }
                return anyInt;
            default:
                return map.containsKey(element);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (mode) {
            case 0:
                collection.getClass();
                // Entry mode hands the whole collection to the map's own entry check; key mode
                // uses the base class implementation.
                return map.containsAllEntries(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (mode) {
            case 0:
                return map.isEmpty();
            default:
                return map.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        int mode = this.mode;
        ArgumentMap map = this.map;
        switch (mode) {
            case 0:
                map.getClass();
                // Kind 0 iterates entries and kind 1 iterates keys, matching this view's mode.
                return new ElementIterator(map, 0);
            default:
                map.getClass();
                return new ElementIterator(map, 1);
        }
    }

    @Override
    public final boolean remove(Object element) {
        int mode = this.mode;
        boolean anyInt = true;
        ArgumentMap map = this.map;
        switch (mode) {
            case 0:
                if (element instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) element;
                    map.getClass();
                    // ensureMutable runs before the lookup, so whatever it checks happens even
                    // when nothing would be removed.
                    map.ensureMutable();
                    int index = map.indexOf(entry.getKey());
                    if (index >= 0) {
                        Object[] values = map.values;
                        values.getClass();
                        // An entry whose key matches but whose value differs is left in place, and
                        // the method returns false.
                        if (Equality.equal(values[index], entry.getValue())) {
                            map.removeAt(index);
                            return anyInt;
                        }
                    }
                }
                return false;
            default:
                // Key mode removes by key alone and returns false when indexOf gives a negative
                // index.
                map.ensureMutable();
                int index = map.indexOf(element);
                if (index < 0) {
                    anyInt = false;
                } else {
                    map.removeAt(index);
                }
                return anyInt;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int mode = this.mode;
        ArgumentMap map = this.map;
        collection.getClass();
        switch (mode) {
            case 0:
                // Mutability is checked once up front; the base class then performs the removal.
                map.ensureMutable();
                return super.removeAll(collection);
            default:
                map.ensureMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int mode = this.mode;
        ArgumentMap map = this.map;
        collection.getClass();
        switch (mode) {
            case 0:
                // As with removeAll, mutability is checked once before the base class does the
                // work.
                map.ensureMutable();
                return super.retainAll(collection);
            default:
                map.ensureMutable();
                return super.retainAll(collection);
        }
    }
}
