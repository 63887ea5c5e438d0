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
            case 9:
                // Files to move, grouped per inode, in path order.
                return ((PathTracker) a).path.compareTo(((PathTracker) b).path);
            case 10:
                // Leftover root entries in path order.
                return ((java.nio.file.Path) a).compareTo((java.nio.file.Path) b);
            case 21:
                // Installed skills by name.
                return ((String) ((java.util.Map) a).get("name")).compareTo((String) ((java.util.Map) b).get("name"));
            case 25:
                // Screenshot request folders, newest first, so those past the seventh are removed.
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
