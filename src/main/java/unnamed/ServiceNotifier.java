package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import io.github.taldafen.dsh_app.runtime.DshService;

/** Keeps the runtime service's notification in step with the runtime. */
public final class ServiceNotifier {
    private ServiceNotifier() {
    }

    /** Re-posts the running notification of the launch generation while the service runs. */
    public static void updateNotification(int generation, Context context, String owner) {
        if (!DshService.isRunning) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RuntimeNotifications.ensureChannels(context);
        manager.notify(3080, RuntimeNotifications.runtimeNotification(context, DshRuntime.RUN_TOKEN.getInstance(context)));
    }

    public static void refreshNotification(Context context) {
        DshRuntime runtime = DshRuntime.RUN_TOKEN.getInstance(context);
        updateNotification(runtime.launchGeneration, context, runtime.serviceRecovery.initialSessionId);
    }

    /** Removes the runtime's failure notification (3081). */
    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3081);
    }
}
