package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;

import java.util.Map;

/**
 * The always-on companion's messages to the Dart side, through the attached AlwaysOnPlugin: the
 * status and the user's inline replies. Everything is handed to the main thread, where the
 * plug-in's channel is used.
 */
public final class CompanionNotifier {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CompanionNotifier() {
    }

    /**
     * Sends the current status, then the queued replies of the current epoch, once the Dart side
     * has said it is ready. With no plug-in attached the replies stay queued.
     */
    public static void flush() {
        mainHandler.post(new ReadyRunnable(10, null));
    }

    /** The status changed (service started or stopped, permission or battery changed). */
    public static void refresh() {
        flush();
    }

    public static void notifyChanged() {
        flush();
    }

    /**
     * An inline reply typed in the notification: it joins the notification's conversation as the
     * user's line at once, and is queued for the Dart side with the epoch it was typed in.
     */
    public static void sendReply(Context context, String id, String text) {
        BatteryState state = AtomicFileReader.INSTANCE.read(context);
        CompanionNotifications.instance.runWithFileLock(context, () -> {
            CompanionNotifications.restoreFromNotifications(context, state.epoch);
            CompanionNotifications.companionMessages.add(new Line(id, text, true, System.currentTimeMillis(), null));
            while (CompanionNotifications.companionMessages.size() > 8) {
                CompanionNotifications.companionMessages.remove(0);
            }
            if (CompanionAlwaysOnService.running && CompanionNotifications.canPostNotifications(context)) {
                context.getSystemService(NotificationManager.class).notify(1129270608,
                        CompanionNotifications.buildNotification(context, true, state.epoch, true, 0));
            }
            return null;
        });
        Map reply = MapUtils.mapOf(new ObjectPair("epoch", state.epoch), new ObjectPair("id", id), new ObjectPair("text", text));
        mainHandler.post(() -> {
            AlwaysOnPlugin.replyQueue.addLast(reply);
            AlwaysOnPlugin plugin = AlwaysOnPlugin.instance;
            if (plugin != null) {
                plugin.flushReplies();
            }
        });
    }
}
