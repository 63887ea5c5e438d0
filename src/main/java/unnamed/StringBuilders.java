package unnamed;

/** StringBuilder helpers for the generated toString() methods. */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** prefix + text + middle + value, open for more appends. */
    public static StringBuilder start(long value, String prefix, String text, String middle) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(text);
        builder.append(middle);
        builder.append(value);
        return builder;
    }

    /** Appends the last two parts and returns the text. */
    public static String finish(StringBuilder builder, String separator, String text) {
        return builder.append(separator).append(text).toString();
    }
}
