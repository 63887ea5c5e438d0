package unnamed;

/** Builds a message around a value. */
public final class TextFormat {
    private TextFormat() {
    }

    /** {@code prefix}, then the value, then {@code suffix}: concat(7, "index ", " unknown") is "index 7 unknown". */
    public static String concat(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
