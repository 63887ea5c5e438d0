/*
 * Carries the saved label and result for a suspended setDouble call on a
 * SharedPreferencesApiRegistrar. invokeSuspend resumes the call by re-entering setDouble with this
 * same continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetDoubleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SharedPreferencesApiRegistrar registrar;

    public SetDoubleContinuation(SharedPreferencesApiRegistrar sharedPreferencesApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the continuation as resumed. setDouble is then re-entered
        // with this object, so it continues from the saved label and result and not from its
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setDouble(null, 0.0d, this);
    }
}
