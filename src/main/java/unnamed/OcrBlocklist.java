package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * Labels of secret fields (the kinds UiDescriber names: password, security code, payment password)
 * that OCR text is checked against. Words are lowercase; matching ignores case.
 */
public abstract class OcrBlocklist {
    public static final List words = CollectionUtils.listOf("密码", "支付密码", "安全码", "口令", "password", "passwd", "passcode", "pwd", "cvc", "cvv");

    /** The first listed word (or extra word) that text contains, or null when none does. */
    public static String isBlocked(String text, Iterable extraWords) {
        text.getClass();
        String lowered = text.toLowerCase(Locale.ROOT);
        for (Object word : words) {
            if (lowered.contains((String) word)) {
                return (String) word;
            }
        }
        if (extraWords != null) {
            for (Object word : extraWords) {
                if (lowered.contains(((String) word).toLowerCase(Locale.ROOT))) {
                    return (String) word;
                }
            }
        }
        return null;
    }
}
