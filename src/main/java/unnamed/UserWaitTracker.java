package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/** Tracks the open user waits of uploads; a finished upload's waits go out with flush(). */
public final class UserWaitTracker {
    public static final Set KEYS = new LinkedHashSet();
    public final Function0 clock;
    public final Object lock = new Object();
    public final LinkedHashMap finished = new LinkedHashMap();
    public final Function0 onFlush;

    public UserWaitTracker(Function0 clock, Function0 onFlush) {
        this.clock = clock;
        this.onFlush = onFlush;
    }

    /** Caller holds lock. Records the closed wait; the finished waits once the upload has none open. */
    public final LinkedHashMap finishEntry(String id, PendingUpload upload) {
        this.finished.put(id, upload);
        return upload.pendingCount <= 0 ? this.finished : null;
    }

    public final void flush() {
        synchronized (this.lock) {
            if (this.finished.isEmpty()) {
                return;
            }
            this.finished.clear();
        }
        this.onFlush.invoke();
    }

    /** How long (ms) the user waited between startMs and endMs: the overlap of the logged {start, end} intervals. */
    public static Long userWaitMs(java.util.ArrayList intervals, long startMs, long endMs) {
        long total = 0L;
        for (Object item : intervals) {
            long[] interval = (long[]) item;
            long from = Math.max(interval[0], startMs);
            long to = Math.min(interval[1], endMs);
            if (to > from) {
                total += to - from;
            }
        }
        return total;
    }
}
