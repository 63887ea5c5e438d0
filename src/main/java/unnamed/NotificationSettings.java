package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The system settings screens where the user allows this app's notifications.
 */
public final class NotificationSettings {
    public final Context context;

    public NotificationSettings(Context context) {
        this.context = context;
    }

    /**
     * The settings of one notification channel; with no channel given, the always-on companion's
     * conversation channel.
     */
    public final Intent channelSettingsIntent(String channelId) {
        return new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())
                .putExtra("android.provider.extra.CHANNEL_ID", channelId != null ? channelId : "dsh-companion-conversation");
    }

    /** The app's notification settings, opened when the channel's screen cannot be. */
    public final Intent appSettingsIntent() {
        return new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
    }
}
