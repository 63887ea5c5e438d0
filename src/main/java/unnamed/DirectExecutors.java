package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor that runs each task at once on the calling thread.
 */
public abstract class DirectExecutors {
    private static final Executor DIRECT = Runnable::run;

    public static Executor get() {
        return DIRECT;
    }
}
