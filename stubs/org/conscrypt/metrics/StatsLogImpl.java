// Stand-in for org.conscrypt.metrics.StatsLogImpl (Conscrypt's metrics logger, not served): the
// metric writes queued for the logging thread; b runs the queued writes.
package org.conscrypt.metrics;

import java.util.concurrent.ConcurrentLinkedQueue;

public class StatsLogImpl {
    public final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<>();

    public static void b(StatsLogImpl log) {
        Runnable write;
        while ((write = log.pending.poll()) != null) {
            write.run();
        }
    }
}
