package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.github.taldafen.dsh_app.runtime.DshService;

/** The runtime service's notifications: the running runtime (3080) and the install progress. */
public final class RuntimeNotifications {
    public static final String CHANNEL = "dsh-runtime";

    private RuntimeNotifications() {
    }

    public static void ensureChannels(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
    }

    /** The install notification; progress -1 shows an indeterminate bar. */
    public static Notification installNotification(int progress, Context context, boolean upgrade) {
        return new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setProgress(100, Math.max(progress, 0), progress < 0)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /** The running-runtime notification, with a stop action aimed at this launch. */
    public static Notification runtimeNotification(Context context, DshRuntime runtime) {
        Intent stop = new Intent(context, DshService.class).setAction("io.github.taldafen.dsh_app.STOP")
                .putExtra("stopGeneration", runtime.launchGeneration)
                .putExtra("stopOwner", runtime.serviceRecovery.initialSessionId);
        PendingIntent stopIntent = PendingIntent.getService(context, 3080, stop,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(runtime.baseUrl)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(new Notification.Action.Builder(null, "Stop", stopIntent).build())
                .build();
    }
}
