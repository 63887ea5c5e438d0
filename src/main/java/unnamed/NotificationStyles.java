package unnamed;

import android.app.Notification;

/**
 * Notification.ProgressStyle and setShortCriticalText exist only on recent platform levels, so
 * callers must check the SDK level before using these.
 */
public abstract class NotificationStyles {
    public static Notification.ProgressStyle.Segment newSegment() {
        return new Notification.ProgressStyle.Segment(1);
    }

    public static Notification.ProgressStyle newProgressStyle() {
        return new Notification.ProgressStyle();
    }

    public static Notification.ProgressStyle setIndeterminate(Notification.ProgressStyle style) {
        return style.setProgressIndeterminate(true);
    }

    public static void setShortCriticalText(Notification.Builder builder, String text) {
        builder.setShortCriticalText(text);
    }
}
