package unnamed;

import java.util.concurrent.Executor;

/**
 * Executors shared by the camera pieces.
 */
public final class AppExecutors {
    private AppExecutors() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
