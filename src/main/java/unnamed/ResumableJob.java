/*
 * Base for suspendable work that keeps its execution context and the continuation it intercepted.
 * getContext returns the context fixed at construction. releaseIntercepted waits out a claimed
 * state, disposes any outcome the intercepted continuation holds, and then marks this job
 * completed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;

public abstract class ResumableJob extends ContinuationBase {
    public transient Continuation continuation;
    public final ExecutionContext context;

    public ResumableJob(Continuation continuation) {
        // The context is taken from the given continuation, or left null when there is none.
        this(continuation != null ? continuation.getContext() : null, continuation);
    }

    @Override
    public ExecutionContext getContext() {
        ExecutionContext coroutineContext = this.context;
        // getClass() makes a null context fail here with NullPointerException.
        coroutineContext.getClass();
        return coroutineContext;
    }

    @Override
    public void releaseIntercepted() {
        Continuation continuation = this.continuation;
        // Nothing is disposed when the continuation is unset or is this job itself, but the
        // completed marker is still set below.
        if (continuation != null && continuation != this) {
            ContextElement contextElement = getContext().get(ContextKey.INTERCEPTOR);
            // The interceptor element must be present in the context, or this throws.
            contextElement.getClass();

            ContextElementOption option = (ContextElementOption) contextElement;
            SuspendContext suspendContext = (SuspendContext) continuation;
            AtomicReferenceFieldUpdater updater = SuspendContext.RESULT_UPDATER;

            // Wait until the claimed state is released.
            while (updater.get(suspendContext) == SuspendMarkers.CLAIMED) {}

            Object state = updater.get(suspendContext);
            Outcome outcome;
            // Only a state that is an Outcome is disposed, and any other state is left alone.
            if (state instanceof Outcome) {
                outcome = (Outcome) state;
            } else {
                outcome = null;
            }
            if (outcome != null) {
                outcome.dispose();
            }
        }
        // Set on every path, whether or not anything was disposed.
        this.continuation = EmptyContinuation.COMPLETED;
    }

    public ResumableJob(ExecutionContext coroutineContext, Continuation continuation) {
        super(continuation);
        this.context = coroutineContext;
    }
}
