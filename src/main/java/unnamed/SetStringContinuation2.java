/*
 * Holds the suspended state of a SharedPreferencesApiRegistrar.setString call, so the coroutine
 * can resume it.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetStringContinuation2 extends ContinuationImpl {
    public final SharedPreferencesApiRegistrar registrar;
    public Object result;
    public int bitField;

    public SetStringContinuation2(
            final SharedPreferencesApiRegistrar sharedPreferencesApiRegistrar,
            Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        // On resume, stores the value, sets the highest bit of bitField and calls setString again
        // with this continuation and null arguments.
        this.result = obj;
        this.bitField |= Integer.MIN_VALUE;
        return this.registrar.setString(null, null, this);
    }
}
