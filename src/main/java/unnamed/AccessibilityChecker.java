package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import io.github.taldafen.dsh_app.phone.a11y.A11yKeeper;

/** Whether the user has enabled the app's accessibility service in the system settings. */
public final class AccessibilityChecker {
    private AccessibilityChecker() {
    }

    /** True when the service is in the secure setting's enabled list and accessibility is on. */
    public static boolean isEnabled(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName service = new ComponentName(context.getPackageName(), A11yKeeper.SERVICE);
        for (String entry : enabled.split(":")) {
            if (service.equals(ComponentName.unflattenFromString(entry))) {
                return true;
            }
        }
        return false;
    }
}
