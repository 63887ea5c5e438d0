/*
 * Suspension state for the registrar's getBool call. It stores the value it is resumed with, flags
 * label, and re-enters getBool with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetBoolContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetBoolContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in the sign bit keeps the other bits of label, and lets getBool see that it is
        // being re-entered through this object.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.getBool(null, null, this);
    }
}
