package unnamed;

import android.content.Intent;
import android.os.Build;

public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * Tags an intent with a session key as its identifier, which takes no part in intent matching;
     * PhoneSelfCheckTargetActivity reads it back with getIdentifier().
     */
    public static void putSessionKey(Intent intent, String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.setIdentifier(key);
        }
    }
}
