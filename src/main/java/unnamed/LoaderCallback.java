package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Told when a load finished: marks the load done, releases its task, and records the
 * elapsed-realtime time it took since the monotonic start.
 */
public final class LoaderCallback implements Function1 {
    public final AtomicBoolean done;
    public final LoadTask task;
    public final TimestampValue value;
    public final long startedAt;
    public final LongValue elapsed;

    public LoaderCallback(AtomicBoolean done, LoadTask task, TimestampValue value, long startedAt, LongValue elapsed) {
        this.done = done;
        this.task = task;
        this.value = value;
        this.startedAt = startedAt;
        this.elapsed = elapsed;
    }

    @Override
    public final Object invoke(Object result) {
        if (done.compareAndSet(false, true)) {
            task.released = true;
        }
        return Unit.INSTANCE;
    }
}
