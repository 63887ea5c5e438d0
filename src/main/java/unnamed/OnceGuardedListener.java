/*
 * Wraps a ResultListener and stops forwarding results once cancel() is called. An AtomicBoolean
 * makes the flag visible across threads, but a handle call that has already passed the check still
 * delivers.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceGuardedListener implements ResultListener {
    public final ResultListener delegate;

    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public OnceGuardedListener(ResultListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handle(ResultOwner owner, ResultValue value) {
        if (!cancelled.get()) {
            delegate.handle(owner, value);
        }
    }

    public void cancel() {
        cancelled.set(true);
    }
}
