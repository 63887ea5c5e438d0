package unnamed;

/**
 * Read-only map over an array of keys and values laid out key, value, key, value; the array must
 * not change afterwards. Keys are found by a scan, which suits the few entries it holds.
 */
public final class ArrayBackedMap extends ImmutableMapBase {
    public static final ArrayBackedMap EMPTY = new ArrayBackedMap(new Object[0], 0);

    public final transient Object[] keysAndValues;
    public final transient int entryCount;
    /** The entry count again, under the name the entry list reads. */
    public final transient int size;

    public ArrayBackedMap(Object[] keysAndValues, int entryCount) {
        this.keysAndValues = keysAndValues;
        this.entryCount = entryCount;
        this.size = entryCount;
    }

    @Override
    public final Object get(Object key) {
        if (key == null) {
            return null;
        }
        for (int i = 0; i < this.entryCount; i++) {
            if (key.equals(this.keysAndValues[2 * i])) {
                return this.keysAndValues[2 * i + 1];
            }
        }
        return null;
    }

    @Override
    public final int size() {
        return this.entryCount;
    }
}
