package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One TimedExecutor run on its worker thread. It starts only if still queued and of the current
 * generation, records its start time and thread, runs [body] with the elapsed timer (which the
 * body may pause while it waits on the user), and on the way out frees the owner and runs the
 * tasks that waited for the owner to go idle.
 */
public final class TimedTask implements Callable<Object> {
    public final TimedExecutor executor;
    public final Function1 body;
    public final ElapsedTimer timer;
    public final FlowSource state;
    public final long generation;
    public final LongValue startedAt;
    public final Object owner;
    public final CountDownLatch done;

    public TimedTask(TimedExecutor executor, Function1 body, ElapsedTimer timer, FlowSource state, long generation,
            LongValue startedAt, Object owner, CountDownLatch done) {
        this.executor = executor;
        this.body = body;
        this.timer = timer;
        this.state = state;
        this.generation = generation;
        this.startedAt = startedAt;
        this.owner = owner;
        this.done = done;
    }

    @Override
    public final Object call() {
        TimedExecutor ex = executor;
        try {
            synchronized (ex.lock) {
                if (state.value != TimedTaskState.QUEUED || generation != ex.generation) {
                    throw new CancellationException("stale");
                }
                state.value = TimedTaskState.RUNNING;
                startedAt.value = ((Number) ex.clock.invoke()).longValue();
                ex.runningThread.set(Thread.currentThread());
                ex.currentOwner = owner;
                if (owner != null) {
                    Integer count = ex.counts.get(owner);
                    ex.counts.put(owner, (count != null ? count : 0) + 1);
                }
            }
            return body.invoke(timer);
        } finally {
            List<Function0> ready = null;
            synchronized (ex.lock) {
                if (state.value == TimedTaskState.RUNNING) {
                    state.value = TimedTaskState.DONE;
                    ex.runningThread.compareAndSet(Thread.currentThread(), null);
                    if (ex.currentOwner == owner) {
                        ex.currentOwner = null;
                    }
                    if (owner != null) {
                        Integer count = ex.counts.get(owner);
                        int left = (count != null ? count : 1) - 1;
                        if (left <= 0) {
                            ex.counts.remove(owner);
                            List<Function0> waiting = ex.waiters.remove(owner);
                            ready = waiting != null ? new ArrayList<>(waiting) : null;
                        } else {
                            ex.counts.put(owner, left);
                        }
                    }
                }
            }
            done.countDown();
            if (ready != null) {
                for (Function0 task : ready) {
                    task.invoke();
                }
            }
        }
    }
}
