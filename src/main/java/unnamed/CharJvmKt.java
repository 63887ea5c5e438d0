/*
 * Small character helpers: a radix range check, character equality with optional case folding, and
 * a broad whitespace test.
 */
package unnamed;

public abstract class CharJvmKt {

    public static void checkRadix(int radix) {
        // Valid radixes are 2 to 36; for example 1 and 37 both throw, and the message names the
        // range.
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException(Failures.builderOf("radix ", radix, " was not in valid range ").append(new kotlin.ranges.IntRange(2, 36)).toString());
        }
    }

    public static final boolean charsEqual(char char1, char char2, boolean ignoreCase) {
        if (char1 == char2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upper1 = Character.toUpperCase(char1);
        char upper2 = Character.toUpperCase(char2);
        // Lowercasing the uppercased forms also matches letters whose uppercase forms differ but
        // whose lowercase forms agree.
        return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2);
    }

    public static boolean isWhitespaceOrSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
