/*
 * Map from long keys to objects, kept as a sorted keys array with a parallel values array so
 * lookups binary-search the first size slots. A slot holding Tombstone.DELETED counts as empty;
 * while garbageNeeded is set, put and toString compact such slots lazily by sliding live entries
 * left. Put keeps keys ascending and unique, and clone gives the copy its own arrays.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseMap implements Cloneable {
    /**
     * Only indices below size are meaningful; slots past it may hold stale keys.
     */
    public long[] keys;
    public Object[] values;
    public int size;
    /**
     * When true, some slot below size may hold Tombstone.DELETED, so indices are not yet dense.
     */
    public boolean garbageNeeded;

    public final void put(long key, Object value) {
        long[] longArray = keys;
        // A non-negative result is the matching slot; a negative one is decoded with ~ into the
        // insertion point.
        int i = EmptyContainers.binarySearch(size, key, longArray);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        int index = i;

        int j = ~index;
        int lastIndex = size;
        Object firstArrayElement = Tombstone.DELETED;

        // Reuse a deleted slot at the insertion point if there is one.
        if (j < lastIndex && values[j] == firstArrayElement) {
            // Overwriting keeps order: the insertion point j means keys[j-1] < key < keys[j] <
            // keys[j+1], so the new key fits in slot j and size does not change.
            keys[j] = key;
            values[j] = value;
        } else {
            // Compaction runs only when the arrays are full, so tombstones are squeezed out before
            // growing; the insertion point is searched again because live entries moved.
            if (garbageNeeded && size >= keys.length) {
                int n = size;
                int retainIndex = 0;
                for (int searchForRetainedIndex = 0; searchForRetainedIndex < n; searchForRetainedIndex++) {
                    Object oldv = values[searchForRetainedIndex];
                    if (oldv != firstArrayElement) {
                        if (searchForRetainedIndex != retainIndex) {
                            keys[retainIndex] = keys[searchForRetainedIndex];
                            values[retainIndex] = oldv;
                            // The vacated value slot is nulled so the moved reference is not held
                            // twice.
                            values[searchForRetainedIndex] = null;
                        }
                        retainIndex++;
                    }
                }
                garbageNeeded = false;
                size = retainIndex;

                i = EmptyContainers.binarySearch(size, key, keys);
            }
            int lastIndexOfarr = size;
            if (lastIndexOfarr >= keys.length) {
                // Starting at exponent 4, take the first (1<<c) - 12 that is at least (size+1)*8,
                // then divide by 8 for the new length. Example: size 2 needs 24; c=5 gives 20, too
                // small, c=6 gives 52, so the arrays grow to 6. From size 0 this gives 2, then 6,
                // then 14; past exponent 31 the length becomes size+1.
                int capacity = 4;
                while (true) {
                    if (capacity >= 32) {
                        capacity = (lastIndexOfarr + 1) * 8;
                        break;
                    }
                    if ((1 << capacity) - 12 >= (lastIndexOfarr + 1) * 8) {
                        capacity = (1 << capacity) - 12;
                        break;
                    }
                    capacity++;
                }

                int newSize = capacity / 8;
                keys = Arrays.copyOf(keys, newSize);
                values = Arrays.copyOf(values, newSize);
            }
            int secondI = ~i;
            // Entries from the insertion point to the end shift one slot right to open a gap;
            // skipped when inserting at the end.
            if ((size - secondI) != 0) {
                long[] keyArray = keys;
                int shiftedIndex = secondI + 1;

                System.arraycopy(keyArray, secondI, keyArray, shiftedIndex, size - secondI);

                Object[] valueArray = values;
                ArrayOps.copyInto(shiftedIndex, secondI, size, valueArray, valueArray);
            }
            keys[secondI] = key;
            values[secondI] = value;
            size++;
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone copies only the field references, so both arrays are cloned to keep the copy
        // independent; the stored values themselves are shared.
        LongSparseMap lsa = (LongSparseMap) super.clone();
        lsa.keys = keys.clone();
        lsa.values = values.clone();
        return lsa;
    }

    @Override
    public final String toString() {
        // Compact out deleted entries first.
        if (garbageNeeded) {
            int count = this.size;
            long[] keyArray = this.keys;
            Object[] valueArray = this.values;
            int retained = 0;

            for (int scan = 0; scan < count; ++scan) {
                Object current = valueArray[scan];
                if (current != Tombstone.DELETED) {
                    if (scan != retained) {
                        keyArray[retained] = keyArray[scan];
                        valueArray[retained] = current;
                        valueArray[scan] = null;
                    }

                    ++retained;
                }
            }

            this.garbageNeeded = false;
            this.size = retained;
        }

        // An empty or fully deleted map prints {}.
        if (this.size <= 0) {
            return "{}";
        } else {
            // Example: keys 1 and 5 with values a and the map itself print {1=a, 5=(this Map)}; 28
            // characters per entry only sizes the builder.
            StringBuilder builder = new StringBuilder(this.size * 28);
            builder.append('{');
            int entryCount = this.size;

            for (int position = 0; position < entryCount; ++position) {
                if (position > 0) {
                    builder.append(", ");
                }

                if (position < 0 || position >= this.size) {
                    Preconditions2.fail(Failures.message(position, "Expected index to be within 0..size()-1, but was "));
                    return null;
                }

                if (this.garbageNeeded) {
                    int keyCount = this.size;
                    long[] keyArray = this.keys;
                    Object[] valueArray = this.values;
                    int retained = 0;

                    for (int scan = 0; scan < keyCount; ++scan) {
                        Object current = valueArray[scan];
                        if (current != Tombstone.DELETED) {
                            if (scan != retained) {
                                keyArray[retained] = keyArray[scan];
                                valueArray[retained] = current;
                                valueArray[scan] = null;
                            }

                            ++retained;
                        }
                    }

                    this.garbageNeeded = false;
                    this.size = retained;
                }

                builder.append(this.keys[position]);
                builder.append('=');
                Object entryValue;
                if (position >= 0 && position < this.size) {
                    if (this.garbageNeeded) {
                        int valueCount = this.size;
                        long[] keyArray = this.keys;
                        Object[] valueArray = this.values;
                        int retained = 0;

                        for (int scan = 0; scan < valueCount; ++scan) {
                            Object current = valueArray[scan];
                            if (current != Tombstone.DELETED) {
                                if (scan != retained) {
                                    keyArray[retained] = keyArray[scan];
                                    valueArray[retained] = current;
                                    valueArray[scan] = null;
                                }

                                ++retained;
                            }
                        }

                        this.garbageNeeded = false;
                        this.size = retained;
                    }

                    entryValue = this.values[position];
                } else {
                    Preconditions2.fail(Failures.message(position, "Expected index to be within 0..size()-1, but was "));
                    entryValue = null;
                }
                // Printing a self-reference as text keeps a map that contains itself from calling
                // its own toString again.
                if (entryValue != this) {
                    builder.append(entryValue);
                } else {
                    builder.append("(this Map)");
                }
            }

            return builder.append('}').toString();
        }
    }

}
