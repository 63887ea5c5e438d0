package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The completer of a future made by FutureFactory.create: set, setException or setCancelled
 * completes the future once; later calls change nothing and return false. The future itself is
 * this object's {@link #future}.
 */
public final class TransformInput {
    public final ResultFuture future = new ResultFuture();
    public Object tag;

    public final boolean set(Object value) {
        return future.complete(value, null, false);
    }

    public final boolean setException(Throwable failure) {
        return future.complete(null, failure, false);
    }

    public final boolean setCancelled() {
        return future.complete(null, null, true);
    }

    /** The future side: listeners, get and cancel. */
    public static final class ResultFuture implements EncodedResult {
        private final Object lock = new Object();
        private final List<Runnable> listeners = new ArrayList<>();
        private final List<Executor> executors = new ArrayList<>();
        private boolean done;
        private boolean cancelled;
        private Object value;
        private Throwable failure;

        final boolean complete(Object value, Throwable failure, boolean cancelled) {
            List<Runnable> toRun;
            List<Executor> on;
            synchronized (lock) {
                if (done) {
                    return false;
                }
                this.done = true;
                this.value = value;
                this.failure = failure;
                this.cancelled = cancelled;
                toRun = new ArrayList<>(listeners);
                on = new ArrayList<>(executors);
                listeners.clear();
                executors.clear();
                lock.notifyAll();
            }
            for (int i = 0; i < toRun.size(); i++) {
                on.get(i).execute(toRun.get(i));
            }
            return true;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            synchronized (lock) {
                if (!done) {
                    listeners.add(listener);
                    executors.add(executor);
                    return;
                }
            }
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return complete(null, null, true);
        }

        @Override
        public boolean isCancelled() {
            synchronized (lock) {
                return cancelled;
            }
        }

        @Override
        public boolean isDone() {
            synchronized (lock) {
                return done;
            }
        }

        @Override
        public Object get() throws InterruptedException, ExecutionException {
            synchronized (lock) {
                while (!done) {
                    lock.wait();
                }
                return result();
            }
        }

        @Override
        public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            long deadline = System.nanoTime() + unit.toNanos(timeout);
            synchronized (lock) {
                while (!done) {
                    long left = deadline - System.nanoTime();
                    if (left <= 0) {
                        throw new TimeoutException();
                    }
                    TimeUnit.NANOSECONDS.timedWait(lock, left);
                }
                return result();
            }
        }

        private Object result() throws ExecutionException {
            if (cancelled) {
                throw new CancellationException();
            }
            if (failure != null) {
                throw new ExecutionException(failure);
            }
            return value;
        }
    }
}
