/*
 * Keeps the saved state of a suspended WaitOwner.perform call: the fields hold its inputs and
 * progress between suspensions, and resuming routes back into perform with this object passed as
 * its continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState2 extends ContinuationImpl {
    public WaitSubject firstSubject;
    public WaitSubject secondSubject;
    public WaitAction action;
    public Long value;
    public WaitTarget target;
    public WaitProgress progress;
    public int index;
    public Object result;
    public int bitField;
    public final WaitOwner owner;

    public ContinuationState2(WaitOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    // Resumes the suspended call with the given result.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of bitField marks this object as resumed before perform is
        // re-entered with placeholder arguments.
        this.bitField |= Integer.MIN_VALUE;
        return this.owner.perform(null, null, null, null, null, null, null, null, 0, null, null, this);
    }
}
