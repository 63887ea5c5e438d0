package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide helpers: executor runs short background jobs off the main thread (a thread per
 * job when all are busy).
 */
public final class Globals {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private Globals() {
    }
}
