/*
 * Resumption frame for a suspending setBool call on SharedPreferencesAsyncApiRegistrar: it stores
 * the value it is resumed with, then calls setBool again, passing itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class ContinuationStep extends ContinuationImpl {
    public Object result;
    public int stateBit;
    public final SharedPreferencesAsyncApiRegistrar suspensionPoint;

    public ContinuationStep(SharedPreferencesAsyncApiRegistrar suspensionPoint, Continuation continuation) {
        super(continuation);
        this.suspensionPoint = suspensionPoint;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and keeps any lower state bits
        // unchanged.
        this.stateBit |= Integer.MIN_VALUE;
        return this.suspensionPoint.setBool(null, false, null, this);
    }
}
