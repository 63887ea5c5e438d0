package unnamed;

import android.app.Notification;

/** Calls that exist from API 31 (Android 12) on, kept apart from their callers. */
public abstract class Api31Helper {
    /** An approve/reject action runs only once the device is unlocked. */
    public static void configureAction(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(true);
    }
}
