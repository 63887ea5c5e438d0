/*
 * Future that forwards every completion, cancellation and listener call to a wrapped
 * EncodedResult. The delegate is either supplied by the caller or created internally around a
 * ClockWrapper that points back at this object.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DelegatingFuture implements EncodedResult {

    public final EncodedResult delegate;

    public FutureCompleter listener;

    public DelegatingFuture() {
        // FutureFactory receives a ClockWrapper holding a reference to this instance, passed
        // before the constructor finishes.
        this.delegate = FutureFactory.create(
                new ClockWrapper(24, this)
        );
    }

    @Override
    public final void addListener(Runnable task, Executor executor) {
        this.delegate.addListener(task, executor);
    }

    @Override
    public boolean cancel(boolean interrupt) {
        return this.delegate.cancel(interrupt);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException,
            ExecutionException,
            TimeoutException {

        return this.delegate.get(timeout, unit);
    }

    public DelegatingFuture(EncodedResult delegate) {

        // Null check: a null delegate fails here with NullPointerException rather than on first
        // use.
        delegate.getClass();

        this.delegate = delegate;
    }
}
