package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The shared scheduler for the phone gate's timed work. */
public final class BackgroundExecutors {
    public static final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    private BackgroundExecutors() {
    }
}
