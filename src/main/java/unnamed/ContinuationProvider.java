/*
 * Checks whether it applies to a SlotPool, then supplies continuations for that pool.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationProvider {
    public abstract boolean matches(SlotPool slotPool);

    public abstract Continuation[] getContinuations(SlotPool slotPool);
}
