/*
 * Creates threads whose names come from Failures.threadName, built from the pool id given at
 * construction and an empty suffix.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final int poolId;

    public NamedThreadFactory2(int poolId) {
        this.poolId = poolId;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, Failures.threadName(this.poolId, ""));
    }
}
