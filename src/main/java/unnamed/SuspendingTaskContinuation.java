/*
 * Continuation for SuspendingTask.execute: invokeSuspend keeps the resumed outcome in result, sets
 * the sign bit of state, and then calls execute again with this continuation and null for its
 * other two arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingTaskContinuation extends ContinuationImpl {
    public final SuspendingTask owner;
    public int state;
    public Object result;

    public SuspendingTaskContinuation(SuspendingTask owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.state |= Integer.MIN_VALUE;
        return SuspendingTask.execute(owner, null, null, this);
    }
}
