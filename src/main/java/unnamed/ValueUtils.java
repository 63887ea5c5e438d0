package unnamed;

/** Reads of loosely typed values, such as the entries of a channel call's argument map. */
public final class ValueUtils {
    private ValueUtils() {
    }

    /** The value when it is a String, else null. */
    public static String stringOrNull(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
