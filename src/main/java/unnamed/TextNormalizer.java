package unnamed;

import java.util.Locale;

public abstract class TextNormalizer {
    public static String normalize(String text) {
        // Locale.ROOT keeps the result the same on every device locale.
        String lowered = text.toLowerCase(Locale.ROOT);
        lowered.getClass();
        return v83.k(lowered, " ", "");
    }
}
