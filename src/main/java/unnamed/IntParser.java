package unnamed;

/** Number parsing as Kotlin's String.toLongOrNull() does it: null instead of an exception. */
public final class IntParser {
    private IntParser() {
    }

    /** The text as an Int in the given radix, or null (Kotlin's String.toIntOrNull(radix)). */
    public static Integer parseInt(int radix, String text) {
        try {
            return Integer.parseInt(text, radix);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long toLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
