/*
 * Resumes a suspend body: each resumption stores the incoming result and calls the body again with
 * this same continuation, so the body can pick up from the state kept in label and result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation extends ContinuationImpl {

    public final SuspendFunction body;

    public int label;
    public Object result;
    public ResultCell resultHolder;

    public CoroutineContinuation(SuspendFunction body, Continuation completion) {
        super(completion);
        this.body = body;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its lower bits, which flags to the body that
        // this call is a resumption.
        this.label |= Integer.MIN_VALUE;

        return this.body.invoke(null, this);
    }
}
