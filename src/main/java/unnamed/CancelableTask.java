package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A task waiting on its thread to be claimed: it may run only while still queued, its thread not
 * interrupted, and canRun agreeing; state is guarded by lock.
 */
public final class CancelableTask {
    public final Object lock = new Object();
    public final Thread thread;
    public final Function0 canRun;
    public TaskClaimState state = TaskClaimState.QUEUED;

    public CancelableTask(Thread thread, Function0 canRun) {
        this.thread = thread;
        this.canRun = canRun;
    }
}
