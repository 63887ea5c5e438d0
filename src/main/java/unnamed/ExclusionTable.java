package unnamed;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The labels of fields the agent must not act on by itself nor record: secret fields (the words
 * of OcrBlocklist) and verification codes (StopwordTable). A target is excluded when it is a
 * password or secret field, or when its label or input label names one of them.
 */
public final class ExclusionTable {
    public static final Set entries;
    public static final Set excluded;

    static {
        LinkedHashSet words = new LinkedHashSet(OcrBlocklist.words);
        words.addAll(StopwordTable.VERIFICATION_WORDS);
        entries = words;
        excluded = words;
    }

    private ExclusionTable() {
    }

    /** True for a password or secret target, or one whose texts contain a listed word. */
    public static boolean isExcluded(TextSource target) {
        if (target == null) {
            return false;
        }
        if (target.password || target.secret) {
            return true;
        }
        return containsEntry(target.label) || containsEntry(target.inputLabel);
    }

    /** The same check as isExcluded, under the name the background runtime uses. */
    public static boolean matches(TextSource target) {
        return isExcluded(target);
    }

    /** Whether text contains one of the listed words, ignoring case. */
    public static boolean containsEntry(String text) {
        if (text == null) {
            return false;
        }
        String lowered = text.toLowerCase(Locale.ROOT);
        for (Object word : entries) {
            if (lowered.contains(((String) word).toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** text cut to at most max chars, ellipsis included. */
    public static String shorten(int max, String text) {
        return ScreenDescriber.truncate(max, text);
    }

    /** The same as shorten, under the name the background runtime uses. */
    public static String clip(int max, String text) {
        return shorten(max, text);
    }
}
