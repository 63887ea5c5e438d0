/*
 * Continuation frame for a suspending ClearableStore.clear call. On resume it keeps the result,
 * sets the sign bit of label as a resumed marker, and re-enters clear with null arguments and this
 * frame.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ClearStoreContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ClearableStore store;

    public ClearStoreContinuation(ClearableStore clearableStore, Continuation continuation) {
        super(continuation);
        this.store = clearableStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.clear(null, null, this);
    }
}
