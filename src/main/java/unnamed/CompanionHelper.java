package unnamed;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;
import java.util.UUID;

/**
 * The companion's per-installation facts: the id this installation executes reminders under, and
 * what it may show for them.
 */
public final class CompanionHelper {
    public static final CompanionHelper INSTANCE = new CompanionHelper();

    private CompanionHelper() {
    }

    /**
     * A random id made on first use and kept in the "companion_reminders" preferences: reminders
     * whose executor_id is another installation's are left alone.
     */
    public final synchronized String getReminderInstallationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("companion_reminders", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).commit();
        }
        return id;
    }

    /**
     * Whether a reminder can reach the user: notifications allowed for the app, the reminder
     * channel "dsh-phone-notify" not switched off, and exact alarms permitted.
     */
    public final Map buildNotificationState(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        boolean notifications = notificationManager.areNotificationsEnabled()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0);
        NotificationChannel channel = notificationManager.getNotificationChannel("dsh-phone-notify");
        boolean channelEnabled = channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        boolean exactAlarms = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
        return MapUtils.mapOf(new ObjectPair("notifications", notifications), new ObjectPair("channelEnabled", channelEnabled),
                new ObjectPair("exactAlarms", exactAlarms), new ObjectPair("installationId", getReminderInstallationId(context)));
    }
}
