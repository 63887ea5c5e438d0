/*
 * Continuation for a suspended setBool call on a SharedPreferencesApiRegistrar: invokeSuspend
 * saves the resumed result, sets the highest bit of bitField and calls setBool again with this
 * continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetBoolContinuation extends ContinuationImpl {
    public Object result;
    public int bitField;
    public final SharedPreferencesApiRegistrar registrar;

    public SetBoolContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.bitField = this.bitField | Integer.MIN_VALUE;
        return this.registrar.setBool(null, false, this);
    }
}
