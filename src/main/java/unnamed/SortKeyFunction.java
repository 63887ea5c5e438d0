package unnamed;

import android.service.notification.StatusBarNotification;

import java.util.Comparator;

/** One class stands in for several sort orders; kind picks the order. */
public final class SortKeyFunction implements Comparator {
    public final int kind;

    public SortKeyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 6: {
                // Listed output files ({path, bytes, modified}), newest first.
                long left = ((Number) ((java.util.Map) a).get("modified")).longValue();
                long right = ((Number) ((java.util.Map) b).get("modified")).longValue();
                return Long.compare(right, left);
            }
            case 26:
                // Share folders, newest first, so the oldest are the ones past the kept count.
                return Long.compare(((java.io.File) b).lastModified(), ((java.io.File) a).lastModified());
            case 15:
                // Notifications by post time, oldest first.
                return Long.compare(((StatusBarNotification) a).getPostTime(),
                        ((StatusBarNotification) b).getPostTime());
            default:
                return 0;
        }
    }
}
