package unnamed;

/** Reads of loosely typed JSON fields. */
public final class PhoneFields {
    private PhoneFields() {
    }

    /** The value when it is a string, else null. */
    public static String asString(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
