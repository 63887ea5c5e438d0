package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** A quiet notification line about the voice model (for example its download progress). */
public final class RoutineNotice {
    public static final int ID = 3083;

    private RoutineNotice() {
    }

    /** Shows text with a progress bar (0..100, or none when null); null text removes the line. */
    public static void showVoiceLine(Context context, String text, Integer progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (text == null) {
            manager.cancel(ID);
            return;
        }
        RuntimeNotifications.ensureChannels(context);
        Notification.Builder builder = new Notification.Builder(context, RuntimeNotifications.CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(text)
                .setOnlyAlertOnce(true);
        if (progress != null) {
            builder.setProgress(100, Math.max(0, Math.min(100, progress)), false);
        }
        manager.notify(ID, builder.build());
    }
}
