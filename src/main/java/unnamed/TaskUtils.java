/*
 * Returns a CompletableDeferred with no parent job that is already completed with the given value,
 * so awaiting it returns that value at once.
 */
package unnamed;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public abstract class TaskUtils {
    public static final CompletableDeferred completedTask(Object value) {
        CompletableDeferred deferredCompletable = CompletableDeferredKt.CompletableDeferred((Job) null);
        deferredCompletable.complete(value);
        return deferredCompletable;
    }
}
