package unnamed;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

/** API 28 call kept apart: the channel group that the chat channels belong to. */
public abstract class AndroidChannelSessionHelper {
    public static NotificationChannelGroup getNotificationChannelGroup(NotificationManager manager) {
        return manager.getNotificationChannelGroup("");
    }
}
