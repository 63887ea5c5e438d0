package unnamed;

import java.util.Locale;
import java.util.Set;

/** Words that mark a line of OCR text as holding a secret by itself (keys, seed phrases). Lowercase. */
public abstract class SecretHints {
    public static final Set entries = CollectionUtils.setOf("私钥", "助记词", "恢复短语", "private key", "secret key", "api key", "access token", "seed phrase", "recovery phrase");

    public static boolean containsHint(String text) {
        text.getClass();
        String lowered = text.toLowerCase(Locale.ROOT);
        for (Object hint : entries) {
            if (lowered.contains((String) hint)) {
                return true;
            }
        }
        return false;
    }
}
