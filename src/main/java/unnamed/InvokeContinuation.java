/*
 * Suspension state for Repository.g. invokeSuspend saves the resumed result, sets the high bit of
 * bitField and passes itself back to owner.g.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class InvokeContinuation extends ContinuationImpl {
    public int bitField;
    public Object result;
    public final Repository owner;
    public InvokeContinuation(final Repository owner, final Continuation $completion) {
        super($completion);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(final Object $result) {
        this.result = $result;
        this.bitField |= Integer.MIN_VALUE;
        return this.owner.g(null, this);
    }
}
