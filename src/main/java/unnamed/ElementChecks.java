package unnamed;

/**
 * Checks that an array holds no null among its first length elements.
 */
public final class ElementChecks {
    private ElementChecks() {
    }

    public static Object[] checkNotNull(Object[] array, int length) {
        for (int index = 0; index < length; index++) {
            if (array[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
        return array;
    }
}
