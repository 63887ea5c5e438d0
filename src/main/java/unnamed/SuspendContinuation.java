/*
 * Suspend-function state frame for RegistryCache.resume, holding the last result, a state word and
 * a CompletableDeferred slot.
 */
package unnamed;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public CompletableDeferred continuation2;
    public Object result;
    public int state;
    public final RegistryCache owner;

    public SuspendContinuation(RegistryCache registryCache, Continuation continuationBase) {
        super(continuationBase);
        this.owner = registryCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The highest bit of state is set while the lower bits are kept, and then
        // RegistryCache.resume is re-entered with this frame and a null first argument.
        this.state |= Integer.MIN_VALUE;
        return RegistryCache.resume(this.owner, null, this);
    }
}
