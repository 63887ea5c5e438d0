/*
 * Lowercases text with the root locale, then replaces each match of the space pattern with
 * nothing.
 */
package unnamed;

import java.util.Locale;

public abstract class TextNormalizer {
    /** The spaces that normalize drops. */
    public static final RegexPattern pattern = new RegexPattern(" ");

    public static String normalize(String text) {
        String lowered = text.toLowerCase(Locale.ROOT);
        lowered.getClass();
        return pattern.replace(lowered, "");
    }
}
