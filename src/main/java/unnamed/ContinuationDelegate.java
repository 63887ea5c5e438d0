/*
 * A Continuation that forwards each resume to a wrapped frame but reports a context supplied at
 * construction instead of that frame's own. It names the wrapped frame as its caller, so coroutine
 * stack walks continue through it.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

public final class ContinuationDelegate implements Continuation, CoroutineStackFrame {
    public final ContinuationFrame delegate;
    public final CoroutineContext context;

    public ContinuationDelegate(ContinuationFrame continuation, CoroutineContext coroutineContext) {
        this.delegate = continuation;
        this.context = coroutineContext;
    }

    @Override // unnamed.CoroutineStackFrame
    public final CoroutineStackFrame getCallerFrame() {
        return this.delegate;
    }

    @Override // kotlin.coroutines.Continuation
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object obj) {
        // Values and failures alike go to the wrapped frame unchanged.
        this.delegate.resumeWith(obj);
    }
}
