package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Continuation frame of the suspending {@link SuspendOwner#run} call.
 */
public final class SuspendLambdaState extends ContinuationFrame {
    public Object result;
    public int label;
    public CapturedState saved;
    public final SuspendOwner owner;

    public SuspendLambdaState(SuspendOwner owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object result) {
        // The resume value is kept on the frame for owner.run to read; it is not passed as an
        // argument.
        this.result = result;
        // Flag the frame as resumed before re-entering the owner.
        label |= 0x80000000;
        return owner.run(null, this);
    }
}
