/*
 * Starts a suspend block on its interceptor and, if startup throws, hands the failure to the
 * completion before rethrowing it.
 */
package unnamed;

import unnamed.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class CoroutineStarter {

    public static final void startCoroutine(SuspendBlock suspendBlock, Completion receiver,
            Completion completion) {

        try {
            Continuation continuation = CoroutineIntrinsics.intercepted(
                    CoroutineIntrinsics.createCoroutineUnintercepted(suspendBlock, receiver,
                            completion));
            // Resuming the intercepted continuation with Unit begins running the block.
            DispatchedResume.resumeCancellableWith(Result.constructor_impl(Unit.INSTANCE), continuation);
        } catch (Throwable error) {
            // A CoroutineException is unwrapped so that the completion and the caller both see its
            // cause. The completion gets a failed Result first, then the same cause is rethrown
            // unchecked.
            Throwable cause = error;
            if (error instanceof CoroutineException) {
                cause = ((CoroutineException) error).cause;
            }
            completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(cause)));
            throw sneakyThrow(cause);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable escapes unchanged and the
        // method never returns normally.
        throw (T) thrown;
    }
}
