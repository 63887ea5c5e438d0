package unnamed;

public final class ResultContinuation extends z40 {
    public Object lastResult;
    public int stateBits;
    public final StateMachine owner;

    public ResultContinuation(StateMachine stateMachine, z40 resume) {
        super(resume);
        this.owner = stateMachine;
    }

    @Override
    public final Object h(Object result) {
        this.lastResult = result;
        // Sets the top bit to mark this call as a resumption before StateMachine.resume runs with
        // this continuation.
        this.stateBits |= Integer.MIN_VALUE;
        return StateMachine.resume(this.owner, null, 0L, this);
    }
}
