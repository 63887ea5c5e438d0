package unnamed;

import android.app.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class NoticeUtils {
    /** Categories that carry no message to read: calls, alarms, media, progress and system state. */
    public static final Set<String> IGNORED_CATEGORIES = new LinkedHashSet<>(Arrays.asList(
            Notification.CATEGORY_CALL,
            Notification.CATEGORY_ALARM,
            Notification.CATEGORY_NAVIGATION,
            Notification.CATEGORY_PROGRESS,
            Notification.CATEGORY_SERVICE,
            Notification.CATEGORY_SYSTEM,
            Notification.CATEGORY_STATUS,
            Notification.CATEGORY_TRANSPORT,
            Notification.CATEGORY_STOPWATCH,
            Notification.CATEGORY_LOCATION_SHARING));

    /**
     * Joins the texts of a notification line by line, trimmed, without blanks and without
     * repeats (the big title often repeats the title); null when nothing is left.
     */
    public static String joinText(List<CharSequence> texts) {
        List<String> parts = new ArrayList<>();
        for (CharSequence value : texts) {
            String part = value.toString().trim();
            if (!part.isEmpty() && !parts.contains(part)) {
                parts.add(part);
            }
        }
        return parts.isEmpty() ? null : String.join("\n", parts);
    }
}
