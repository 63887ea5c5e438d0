/*
 * Runs a cleanup action at most once and lets every closer wait on it. The action is wrapped in a
 * ProbeJob. The first close seals the object and then either runs the job inline or hands it to a
 * dispatcher, failing the job if the dispatcher refuses it or throws. Every close then passes the
 * job to the await function.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;

public final class ProbeCleanup {

    private final Function1 await;

    private final AtomicBoolean sealedForWork;

    private final ProbeJob job;

    public ProbeCleanup(Function1 await, Function0 action) {
        await.getClass();
        action.getClass();
        this.await = await;
        sealedForWork = new AtomicBoolean(false);
        job = new ProbeJob(() -> runJob(action));
    }

    public final void close(boolean immediate, Function1 dispatch) {
        dispatch.getClass();
        // Only the first close sets this flag and does the dispatch. A FutureTask that has
        // completed ignores run, so the action still runs at most once.
        if (sealedForWork.compareAndSet(false, true)) {
            ProbeJob job1 = job;
            try {
                if (immediate) {
                    job1.run();
                } else if (!(Boolean) dispatch.invoke(job1)) {
                    job.rejected(new IllegalStateException("Probe cleanup dispatch rejected"));
                }
            } catch (Exception e) {
                job.rejected(e);
            }
        } else if (immediate) {
            // If the job already ran, was rejected or is running, FutureTask.run returns without
            // doing anything.
            job.run();
        }
        // Every path reaches this call. With the default await, a failure or timeout of the job is
        // thrown out of close from here.
        await.invoke(job);
    }

    public final boolean isSealed() {
        return sealedForWork.get();
    }

    // Bit 0 of the mask selects the default await function.
    public ProbeCleanup(Function1 await, Function0 action, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? task -> awaitTask((FutureTask) task) : await, action);
    }

    /** With the default await: at most 2000 ms for the job. */
    public ProbeCleanup(Function0 action) {
        this(null, action, 1, null);
    }

    private static final Unit awaitResult(FutureTask task) {
        try {
            task.getClass();
            // Throws TimeoutException after 2000 ms, or ExecutionException if the action failed or
            // the job was rejected. All of these are rethrown unchecked.
            task.get(2000, TimeUnit.MILLISECONDS);
            return Unit.INSTANCE;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    private static final Unit runTask(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    public static Unit runJob(Function0 action) {
        return runTask(action);
    }

    public static Unit awaitTask(FutureTask task) {
        return awaitResult(task);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so checked exceptions escape without being declared. The
        // return type only lets callers write throw.
        throw (T)thrown;
    }
}
