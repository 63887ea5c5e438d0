package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * Screens whose text must not leave the phone: the lock screen / system UI, and screens whose
 * first lines ask for a password, PIN or payment secret.
 */
public final class ProtectedContent {
    static final List<String> PACKAGES = CollectionUtils.listOf("com.android.systemui", "com.android.keyguard");
    static final List<String> WORDS = CollectionUtils.listOf("password", "passcode", "pin code", "enter pin",
            "cvv", "security code", "密码", "支付密码", "安全码");

    private ProtectedContent() {
    }

    public static boolean matches(String packageName, List<String> lines) {
        if (packageName != null && PACKAGES.contains(packageName)) {
            return true;
        }
        for (String line : lines) {
            String lower = line.toLowerCase(Locale.ROOT);
            for (String word : WORDS) {
                if (lower.contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }
}
