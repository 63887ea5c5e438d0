/*
 * Continuation that resumes a suspended FlowProducer.channelFlow call. invokeSuspend stores the
 * resumed value in result, sets the sign bit of resultState, and calls channelFlow again with
 * itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public Object result;
    public int resultState;
    public final FlowProducer owner;

    public ContinuationWrapper(FlowProducer owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        result = resumed;
        int i = (resultState != 0) ? resultState : 0;
        // OR-ing with Integer.MIN_VALUE sets only the top bit, leaving the lower bits of
        // resultState intact.
        resultState = i | Integer.MIN_VALUE;
        return owner.channelFlow(this);
    }
}
