/*
 * Sends every dispatched task to the shared scheduler of EmptyContext.INSTANCE with the flag set
 * to true. Limited parallelism is only built when the requested level is below
 * SchedulerConfig.maxPoolSize.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends TaskDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    public IoDispatcher() {
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        EmptyContext.INSTANCE.scheduler.dispatch(runnable, true);
    }

    @Override
    public final TaskDispatcher limitedParallelism(int i) {
        ParallelismChecks.checkParallelism(i);
        // A request of at least maxPoolSize returns this dispatcher itself. If maxPoolSize were
        // 64, a request for 64 or 100 would return this, while a request for 8 would take the
        // superclass path.
        return i >= SchedulerConfig.maxPoolSize ? this : super.limitedParallelism(i);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
