/*
 * Turns a completed Outcome into a Result value, a failure wrapper if it holds an exception and a
 * success value otherwise, and resumes a continuation with it. With skipUndispatched, the
 * continuation must be a SuspendContext: its delegate is resumed directly on the calling thread,
 * with the delegate's thread context installed for the call and restored afterwards.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import unnamed.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ContinuationResumer {
    public static final void resumeSafely(Outcome result, Continuation context, boolean skipUndispatched) {
        Object state = Outcome.STATE.get(result);
        Throwable exception = result.getExceptionalResult(state);
        Object success = exception != null ? Failures.createFailure(exception) : Result.constructor_impl(result.getSuccessfulResult(state));
        if (skipUndispatched) {
            SuspendContext key = (SuspendContext) context;
            Continuation delegate = key.continuation;
            CoroutineContext context2 = delegate.getContext();
            Object oldValue = ThreadContext.updateThreadContext(context2, key.countOrElement);
            // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion is
            // tracked.
            UndispatchedCompletion completion = oldValue != ThreadContext.NO_THREAD_ELEMENTS ? CoroutineUtils.updateThreadContext(delegate, context2, oldValue) : null;
            try {
                delegate.resumeWith(success);
                Unit unit = Unit.INSTANCE;
            } finally {
                // Running in finally restores the context even if resumeWith throws. The restore
                // happens only when there is no completion or its clearThreadContext returns true.
                if (completion == null || completion.clearThreadContext()) {
                    ThreadContext.restoreThreadContext(context2, oldValue);
                }
            }
            return;
        }
        context.resumeWith(success);
    }
}
