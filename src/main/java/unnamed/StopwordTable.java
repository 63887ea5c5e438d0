package unnamed;

import java.util.List;

/**
 * Words that mark a secret field or text: the secret field labels of {@link OcrBlocklist} and the
 * words for a verification code.
 */
public final class StopwordTable {
    /** Verification code words; a field named by one of them is shown as a verification code. */
    public static final List VERIFICATION_WORDS = CollectionUtils.listOf("验证码", "校验码", "动态码", "verification code", "otp");

    private StopwordTable() {
    }

    /** True when text (or extraWords) holds a secret word; a null text holds none. */
    public static boolean containsAny(String text, Iterable extraWords) {
        return text != null && OcrBlocklist.isBlocked(text, extraWords) != null;
    }

    /**
     * The secret word that a field's label, hint or resource id holds, checked in that order, or
     * null when none holds one.
     */
    public static String inferType(String label, String hint, String resourceId) {
        String[] texts = {label, hint, resourceId};
        for (String text : texts) {
            if (text != null) {
                String word = OcrBlocklist.isBlocked(text, VERIFICATION_WORDS);
                if (word != null) {
                    return word;
                }
            }
        }
        return null;
    }
}
