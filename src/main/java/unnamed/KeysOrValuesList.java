package unnamed;

/**
 * Read-only list of the keys (offset 0) or the values (offset 1) of an array laid out key, value,
 * key, value, as ArrayBackedMap keeps it.
 */
public final class KeysOrValuesList extends ImmutableList {
    public final transient Object[] keysAndValues;
    public final transient int offset;
    public final transient int size;

    public KeysOrValuesList(Object[] keysAndValues, int offset, int size) {
        this.keysAndValues = keysAndValues;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.size);
        return this.keysAndValues[2 * index + this.offset];
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean needsCopy() {
        return true;
    }
}
