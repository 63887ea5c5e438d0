/*
 * Runs a two-argument function as a restricted suspend step, passing the stored argument and
 * itself as the continuation. label tracks progress: 0 starts the call, 1 accepts the resumed
 * result, and any other value fails.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CoroutineInvoke extends RestrictedSuspendContinuation {
    public final Object argument;
    public final BinaryFunction function;
    public int label;

    public CoroutineInvoke(BinaryFunction binaryFunction, Object obj, Continuation continuation) {
        super(continuation);
        this.function = binaryFunction;
        this.argument = obj;
    }

    @Override
    public final Object invokeStep(Object obj) {
        // label is advanced before throwOnFailure, so a failed result still leaves the coroutine
        // marked as past that step.
        int i = this.label;
        if (i != 0) {
            if (i == 1) {
                this.label = 2;
                kotlin.ResultKt.throwOnFailure(obj);
                return obj;
            }
            ErrorHelper.fail("This coroutine had already completed");
            return null;
        }
        this.label = 1;
        kotlin.ResultKt.throwOnFailure(obj);
        BinaryFunction binaryFunction = this.function;
        FunctionChecks.checkArity(2, binaryFunction);
        return binaryFunction.invoke(this.argument, this);
    }
}
