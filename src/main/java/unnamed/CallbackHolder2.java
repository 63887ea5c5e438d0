package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * Holds a listener, a weak reference to its target and the Executor to use.
 */
public final class CallbackHolder2 {
    public final ExecutorHolder listener;

    public final WeakReference ref;
    public final Executor executor;

    public CallbackHolder2(ExecutorHolder listener, CallbackTarget r, Executor executor) {
        this.listener = listener;
        this.ref = new WeakReference(r);
        this.executor = executor;
    }
}
