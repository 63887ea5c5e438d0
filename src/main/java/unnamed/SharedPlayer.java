package unnamed;

import java.util.concurrent.ExecutorService;

/** The executor that audio tracks are released on, shared by its users and counted. */
public abstract class SharedPlayer {
    public static final Object lock = new Object();
    public static int refCount;
    public static ExecutorService sharedExecutor;
}
