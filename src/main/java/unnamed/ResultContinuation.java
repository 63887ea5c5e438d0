package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object lastResult;
    public int stateBits;
    public final StateMachine owner;

    public ResultContinuation(StateMachine stateMachine, ContinuationImpl resume) {
        super(resume);
        this.owner = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // Sets the top bit to mark this call as a resumption before StateMachine.resume runs with
        // this continuation.
        this.stateBits |= Integer.MIN_VALUE;
        return StateMachine.resume(this.owner, null, 0L, this);
    }
}
