package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Counts the loads that were skipped because their task could not load any more. */
public abstract class LoadGuard {
    public static final AtomicLong skipped = new AtomicLong();

    public static void onSkipped() {
        skipped.incrementAndGet();
    }
}
