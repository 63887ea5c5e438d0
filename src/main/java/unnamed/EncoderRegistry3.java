package unnamed;

/**
 * Static helpers that finish a string being built.
 */
public final class EncoderRegistry3 {
    private EncoderRegistry3() {
    }

    /**
     * Appends {@code value} and {@code suffix} to {@code builder} and returns the whole string.
     */
    public static String i(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
