package unnamed;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;

/**
 * Notification.ProgressStyle, setShortCriticalText and canPostPromotedNotifications exist only
 * from Android 16 (BAKLAVA, API 36) on, so callers must check the SDK level before using these.
 * The platform the app is built against is older, so they are reached by name.
 */
public abstract class NotificationStyles {
    public static final int BAKLAVA = 36;

    /** A progress segment of length 1 in the given colour. */
    public static Object newSegment(int color) {
        try {
            Class<?> segmentClass = Class.forName("android.app.Notification$ProgressStyle$Segment");
            Object segment = segmentClass.getConstructor(int.class).newInstance(1);
            return segmentClass.getMethod("setColor", int.class).invoke(segment, color);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Notification.Style newProgressStyle() {
        try {
            return (Notification.Style) Class.forName("android.app.Notification$ProgressStyle")
                    .getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the segments and makes the progress indeterminate. */
    public static Notification.Style setIndeterminate(Notification.Style style, List segments) {
        try {
            style.getClass().getMethod("setProgressSegments", List.class).invoke(style, segments);
            return (Notification.Style) style.getClass().getMethod("setProgressIndeterminate", boolean.class)
                    .invoke(style, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setShortCriticalText(Notification.Builder builder, String text) {
        try {
            Notification.Builder.class.getMethod("setShortCriticalText", String.class).invoke(builder, text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean canPostPromotedNotifications(NotificationManager manager) {
        try {
            return (Boolean) NotificationManager.class.getMethod("canPostPromotedNotifications").invoke(manager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
