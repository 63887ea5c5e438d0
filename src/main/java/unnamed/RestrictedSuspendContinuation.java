/*
 * Continuation base for restricted suspension. The constructor rejects a completion whose context
 * is not the empty context, and getContext always reports the empty context.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class RestrictedSuspendContinuation extends ContinuationBase {
    public RestrictedSuspendContinuation(Continuation completion) {
        super(completion);
        if (!(completion == null || completion.getContext() == EmptyExecutionContext.INSTANCE)) {
            Logger3.log("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public final ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }
}
