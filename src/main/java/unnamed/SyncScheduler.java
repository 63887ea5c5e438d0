package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs sync work off the main thread, one task at a time, in the order it was scheduled. */
public final class SyncScheduler {
    public static final SyncScheduler INSTANCE = new SyncScheduler();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "dsh-sync");
        thread.setDaemon(true);
        return thread;
    });

    private SyncScheduler() {
    }

    public final void schedule(Context context, Runnable task) {
        executor.execute(task);
    }
}
