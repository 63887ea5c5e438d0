/*
 * Map entry owned by a small sorted map. It keeps a key and a mutable value and orders itself by
 * key alone. It follows the Map.Entry rules for equality and hashing, so it matches any entry with
 * an equal key and value. Writes through setValue go through the owning map's mutability check
 * first.
 */
package unnamed;

import java.util.Map;

public final class MapEntryNode implements Map.Entry, Comparable {

    public final SmallSortedMap2 owner;
    public final Comparable key;
    public Object value;

    public MapEntryNode(final SmallSortedMap2 smallSortedMapField3, final Comparable comparable, final Object value) {
        this.owner = smallSortedMapField3;
        this.key = comparable;
        this.value = value;
    }

    @Override
    public final int compareTo(final Object o) {
        // Ordering ignores the values, and the argument must be another MapEntryNode or the cast
        // throws.
        return this.key.compareTo(((MapEntryNode) o).key);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        final Map.Entry entry = (Map.Entry) o;
        final Object otherKey = entry.getKey();
        // Keys and values are both compared with a null-aware equals, so two null keys match.
        if (this.key == null ? otherKey == null : this.key.equals(otherKey)) {
            final Object value = this.value;
            final Object otherValue = entry.getValue();
            if (value == null ? otherValue == null : value.equals(otherValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        final Comparable key = this.key;
        final int i = key == null ? 0 : key.hashCode();

        final Object value = this.value;
        // Key hash XOR value hash, with 0 for null: a key hash of 6 and a value hash of 3 give 5.
        return i ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final Object setValue(final Object value) {
        // The owner's check runs before the write, so if it throws, the old value stays.
        this.owner.ensureMutable();
        Object value2 = this.value;
        this.value = value;
        return value2;
    }

    @Override
    public final String toString() {
        // Prints key=value, for example a=1, with null printed as "null".
        return "" + this.key + "=" + this.value;
    }
}
