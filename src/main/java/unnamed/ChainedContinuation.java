/*
 * Carries the saved state of a suspended SuspendingSource.collect call. When the coroutine is
 * resumed, invokeSuspend records the resumed value, marks the label and re-enters collect with
 * this object, so collect picks up where it stopped.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainedContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendingSource source;
    public boolean started;
    public JobHandle job;

    public ChainedContinuation(SuspendingSource source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspended call that it is being resumed.
        this.label |= 0x80000000;
        return this.source.collect(null, this);
    }
}
