package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Starts a block on a new named thread (Kotlin's thread(name = ..., isDaemon = ...) { }). The last
 * argument holds the defaulted parameters as bits: bit 1 set leaves the thread a user thread,
 * clear makes it a daemon.
 */
public final class BackgroundScheduler {
    private BackgroundScheduler() {
    }

    public static Thread start(String name, Runnable block, int defaults) {
        Thread thread = new Thread(block, name);
        if ((defaults & 2) == 0) {
            thread.setDaemon(true);
        }
        thread.start();
        return thread;
    }

    public static Thread start(String name, Function0 block, int defaults) {
        return start(name, (Runnable) block::invoke, defaults);
    }

    public static Thread schedule(String name, Runnable block, int defaults) {
        return start(name, block, defaults);
    }

    public static Thread schedule(String name, Function0 block, int defaults) {
        return start(name, block, defaults);
    }
}
