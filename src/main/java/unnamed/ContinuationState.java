/*
 * Suspended state for a coroutine that works on a FlowSource and a FlowSink; on resume it stores
 * the result and re-enters SuspendHelpers.dispatch with this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ContinuationState extends ContinuationImpl {
    public FlowSource producer;
    public FlowSink consumer;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its low bits, so the passed-in state differs from a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return SuspendHelpers.dispatch(null, null, this);
    }

    public ContinuationState(Continuation continuation) {
        super(continuation);
    }
}
