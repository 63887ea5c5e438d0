package unnamed;

/** Number parsing as Kotlin's String.toLongOrNull() does it: null instead of an exception. */
public final class IntParser {
    private IntParser() {
    }

    public static Long toLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
