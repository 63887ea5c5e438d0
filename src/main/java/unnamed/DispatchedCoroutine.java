/*
 * A qu2 coroutine whose completion races against its own suspension through one atomic decision
 * field. handleCompletion hands the value to tryResume. tryResume either marks the decision as
 * taken or dispatches the result to the intercepted delegate.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class DispatchedCoroutine extends qu2 {

    /**
     * Updater for the decision field, so the field can be changed by compare-and-set without a
     * lock.
     */
    public static final AtomicIntegerFieldUpdater DECISION_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(DispatchedCoroutine.class, "_decision$volatile");

    private volatile int _decision$volatile;

    @Override

    public final void handleCompletion(Object objectToResumeWith) {
        tryResume(objectToResumeWith);
    }

    // Decision 0 is claimed by switching it to 2; decision 1 dispatches the state to the intercepted continuation.
    @Override

    public final void tryResume(Object state) {
        while (true) {
            int i;
            AtomicIntegerFieldUpdater atomicIntegerFieldUpdater;

            // Reads the field again after a failed compare-and-set, because another thread changed
            // the value between the read and the swap.
            while (true) {
                atomicIntegerFieldUpdater = DispatchedCoroutine.DECISION_UPDATER;
                i = atomicIntegerFieldUpdater.get(this);

                if (i != 0) {
                    break;
                }

                if (atomicIntegerFieldUpdater.compareAndSet(this, 0, 2)) {
                    return;
                }
            }

            if (i == 1) {
                Continuation intercepted = ContinuationIntrinsics.intercepted(delegate);
                DispatchSupport.resumeCancellable(ResultSupport.toResult(state), intercepted);
                return;
            }

            // Any decision other than 0 or 1, such as an earlier 2, means a second resume, and it
            // is passed to Preconditions2.illegalState.
            Preconditions2.illegalState("Already resumed");
            return;
        }
    }

    public DispatchedCoroutine(CoroutineContext coroutineContext, Continuation continuation) {
        super(coroutineContext, continuation);
    }

}
