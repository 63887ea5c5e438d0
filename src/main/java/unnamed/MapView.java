/*
 * Presents a u31 as a view that can be read and removed from but not added to. Index 0 makes it
 * act as the map's entries and any other index as its keys. Lookups and removals go through g,
 * which gives a slot that is zero or more when the key is present and negative otherwise; values
 * are read from the U array at that slot. Adding always throws. clear, remove, removeAll and
 * retainAll change the backing map, and the removing paths call c on it first.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class MapView extends i1 {

    /**
     * Fixed at construction; each method switches on it, so one class serves both views.
     */
    public final int index;

    public final u31 map;

    public MapView(u31 map, int index) {
        super(0);
        this.index = index;
        this.map = map;
    }

    /**
     * The entry view null-checks first, so a null entry fails with NullPointerException. The key
     * view throws UnsupportedOperationException for any argument.
     */
    @Override
    public final boolean add(Object obj) {
        switch (this.index) {
            case 0:
                Objects.requireNonNull((Map.Entry) obj);
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection elements) {
        switch (this.index) {
            case 0:
                Objects.requireNonNull(elements);
                throw new UnsupportedOperationException();
            default:
                Objects.requireNonNull(elements);
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int b() {
        switch (this.index) {
            case 0:
                return this.map.b0;
            default:
                return this.map.b0;
        }
    }

    @Override
    public final void clear() {
        switch (this.index) {
            case 0:
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object element) {
        int i = this.index;
        u31 indexedCollection = this.map;
        switch (i) {
            case 0:
                // An entry matches only when its key has a slot and the stored value is equal by
                // null-safe equality. For example, with a=1 stored, a=1 is contained but a=2 is
                // not, and a non-entry never is.
                if (!(element instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) element;

                indexedCollection.getClass();
                int slot = indexedCollection.g(entry.getKey());

                if (slot >= 0) {
                    Object[] values = indexedCollection.U;
                    Objects.requireNonNull(values);

                    return Intrinsics.areEqual(values[slot], entry.getValue());
                }

                return false;
            default:
                // The key view answers by key alone, so stored values play no part.
                return indexedCollection.containsKey(element);
        }
    }

    @Override
    public boolean containsAll(Collection elements) {
        // The entry view hands the whole collection to map.e. The key view uses the inherited
        // per-element check.
        switch (this.index) {
            case 0:
                Objects.requireNonNull(elements);
                return this.map.e(elements);
            default:
                return super.containsAll(elements);
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.index) {
            case 0:
                return this.map.isEmpty();
            default:
                return this.map.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        int i = this.index;
        u31 indexedCollection = this.map;
        // The two views differ only in the second argument given to r31: 0 for the entry view and
        // 1 for any other index.
        switch (i) {
            case 0:
                Objects.requireNonNull(indexedCollection);
                return new r31(indexedCollection, 0);
            default:
                Objects.requireNonNull(indexedCollection);
                return new r31(indexedCollection, 1);
        }
    }

    @Override
    public final boolean remove(Object element) {
        int i2 = this.index;
        u31 indexedCollection = this.map;
        switch (i2) {
            // An entry is removed only when its key is present and its value matches. With a=1
            // stored, removing a=2 returns false and leaves the map unchanged.
            case 0:
                if (!(element instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) element;
                Objects.requireNonNull(indexedCollection);
                indexedCollection.c();

                int slot = indexedCollection.g(entry.getKey());

                if (slot >= 0) {
                    Object[] values = indexedCollection.U;
                    Objects.requireNonNull(values);

                    if (Intrinsics.areEqual(values[slot], entry.getValue())) {
                        indexedCollection.k(slot);

                        return true;
                    }
                }

                return false;
            default:
                // Removal by key succeeds whenever g finds a slot, whatever value is stored there,
                // and that slot is then passed to k.
                indexedCollection.c();

                int keySlot = indexedCollection.g(element);

                if (keySlot < 0) {
                    return false;
                }

                indexedCollection.k(keySlot);

                return true;
        }
    }

    @Override
    public final boolean removeAll(Collection elements) {
        // map.c runs once before the inherited bulk operation does its work; retainAll below
        // follows the same order.
        switch (this.index) {
            case 0:
                Objects.requireNonNull(elements);
                u31 builder = this.map;
                builder.c();
                return super.removeAll(elements);
            default:
                Objects.requireNonNull(elements);
                u31 builder2 = this.map;
                builder2.c();
                return super.removeAll(elements);
        }
    }

    @Override
    public final boolean retainAll(Collection elements) {
        switch (this.index) {
            case 0:
                Objects.requireNonNull(elements);
                u31 builder = this.map;
                builder.c();
                return super.retainAll(elements);
            default:
                Objects.requireNonNull(elements);
                u31 builder2 = this.map;
                builder2.c();
                return super.retainAll(elements);
        }
    }
}
