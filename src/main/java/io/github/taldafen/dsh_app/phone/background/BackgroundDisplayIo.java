package io.github.taldafen.dsh_app.phone.background;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Unit;

import unnamed.Equality;
import unnamed.IdGenerator;
import unnamed.Logger2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs all work on one pinned resource on a single thread and tracks admission, previews and
 * release.
 */
public final class BackgroundDisplayIo<C> {
    private final String owner = IdGenerator.nextId();
    private final Object lock = new Object();
    private final ExecutorService io = Executors.newSingleThreadExecutor(
            runnable -> IdGenerator.newThread(runnable, "dsh-display-io", true));
    private C pinned;
    private boolean releasing;
    private boolean firstRequest;
    private boolean notAdmitted;
    private int activeCalls;
    private int previewCalls;
    private boolean releaseStarted;
    private boolean completed;

    /**
     * Waits through interrupts, restoring the flag afterwards; a task's exception is rethrown as
     * its own cause.
     */
    private <T> T await(Future<T> future) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException ignored) {
                    interrupted = true;
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    throw sneakyThrow(cause != null ? cause : e);
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    /**
     * Stops admission without closing; if nothing is running or pinned, the executor shuts down
     * now.
     */
    public final void seal() {
        synchronized (lock) {
            releaseStarted = true;
            finishUnused();
        }
    }

    /**
     * True once completed; false while a regular call or another release is running, or when close
     * returns false, which clears releasing so release can be retried.
     */
    public final boolean release(Function1 close) {
        close.getClass();
        C resource;
        synchronized (lock) {
            releaseStarted = true;
            finishUnused();
            if (completed) return true;
            // activeCalls also counts previews, so only a regular call in flight blocks release.
            if (activeCalls > previewCalls || releasing) return false;
            releasing = true;
            resource = pinned;
            if (resource == null) throw new IllegalStateException("Required value was null.");
        }
        boolean ok;
        try {
            // close runs on the io thread, so it queues behind work already submitted.
            Future<Boolean> future = io.submit(() -> (Boolean) close.invoke(resource));
            future.getClass();
            ok = await(future);
            synchronized (lock) {
                if (ok) {
                    completed = true;
                    io.shutdown();
                }
            }
        } finally {
            synchronized (lock) {
                releasing = false;
            }
        }
        return ok;
    }

    public final C peer() { synchronized (lock) { return pinned; } }

    public final String getOwner() { return owner; }

    public final boolean previewClosed() { synchronized (lock) { return releaseStarted; } }

    public final boolean wasNotAdmitted() { synchronized (lock) { return notAdmitted; } }

    /**
     * Returns null without running if the thread is interrupted; the admission check repeats on
     * the io thread because release may start while the task is queued.
     */
    public final <T> T call(Function0 task) {
        task.getClass();
        if (Thread.currentThread().isInterrupted()) {
            Logger2.logInterrupted();
            return null;
        }
        synchronized (lock) {
            if (releaseStarted) throw new IllegalStateException("Background resource admission was stopped");
            ++activeCalls;
        }
        try {
            Future<T> future = io.submit(() -> {
                synchronized (lock) {
                    if (releaseStarted) throw new IllegalStateException("Background resource admission was stopped");
                }
                return (T) task.invoke();
            });
            future.getClass();
            return await(future);
        } finally {
            synchronized (lock) {
                --activeCalls;
                // The last finishing call may complete a pending teardown.
                finishUnused();
            }
        }
    }

    public final boolean existingResource(Function1 ok) {
        ok.getClass();
        synchronized (lock) {
            C resource = pinned;
            if (resource != null) {
                return !releaseStarted && !notAdmitted && (Boolean) ok.invoke(resource);
            }
        }
        return false;
    }

    /**
     * consume pins resource and must be invoked once, inside a call and before release starts; a
     * FALSE from ok marks it not admitted, while null does not.
     */
    public final <R> R startResource(C resource, Function1 start, Function1 ok) {
        resource.getClass();
        start.getClass();
        ok.getClass();
        // 首次请求时固定资源
        Function0 consume = () -> {
            synchronized (lock) {
                if (releaseStarted || activeCalls <= 0 || firstRequest || pinned != null) {
                    throw new IllegalStateException("Check failed.");
                }
                pinned = resource;
                firstRequest = true;
            }
            return Unit.INSTANCE;
        };
        R result = (R) start.invoke(consume);
        Boolean admitted = (Boolean) ok.invoke(result);
        synchronized (lock) {
            if (firstRequest) {
                if (pinned != resource) throw new IllegalStateException("Check failed.");
                if (Equality.areEqual(admitted, Boolean.FALSE)) notAdmitted = true;
            }
            return result;
        }
    }

    /**
     * Runs only when nothing else is active and returns null otherwise; counted as a preview so it
     * never blocks release.
     */
    public final <T> T tryPreview(Function1 read) {
        read.getClass();
        if (Thread.currentThread().isInterrupted()) {
            Logger2.logInterrupted();
            return null;
        }
        Future<T> future;
        synchronized (lock) {
            if (releaseStarted || activeCalls != 0) return null;
            C resource = pinned;
            if (resource == null) return null;
            ++activeCalls;
            ++previewCalls;
            future = io.submit(() -> {
                synchronized (lock) {
                    // A regular call admitted while this was queued makes the preview yield null.
                    if (releaseStarted || activeCalls > previewCalls) return null;
                }
                return (T) read.invoke(resource);
            });
        }
        try {
            future.getClass();
            return await(future);
        } finally {
            synchronized (lock) {
                --activeCalls;
                --previewCalls;
                finishUnused();
            }
        }
    }

    public final boolean previewAvailable(C resource) {
        resource.getClass();
        synchronized (lock) { return !releaseStarted && pinned == resource; }
    }

    public final <T> T commitObservation(Function0 task) {
        task.getClass();
        synchronized (lock) {
            if (releaseStarted) throw new IllegalStateException("Background resource admission was stopped");
            // The task runs while holding the lock, so release cannot start during it.
            return (T) task.invoke();
        }
    }

    public final void checkDispatch() {
        synchronized (lock) {
            if (releaseStarted || activeCalls <= 0 || pinned == null || notAdmitted) {
                throw new IllegalStateException("Background resource admission was stopped");
            }
        }
    }

    /**
     * Caller holds lock; a not-admitted resource is dropped once idle, and completed makes
     * shutdown happen at most once.
     */
    private void finishUnused() {
        if (notAdmitted && activeCalls == 0) {
            releaseStarted = true;
            pinned = null;
        }
        if (releaseStarted && activeCalls == 0 && pinned == null && !completed) {
            completed = true;
            io.shutdown();
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
