/*
 * Continuation frame for the suspending setEncodedStringList call on a
 * SharedPreferencesApiRegistrar.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class EncodedStringListContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public final SharedPreferencesApiRegistrar registrar;

    public EncodedStringListContinuation(SharedPreferencesApiRegistrar sharedPreferencesApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resume the result is kept in this frame and the sign bit of label is set as a resumed
        // marker. setEncodedStringList is then re-entered with null arguments and this frame.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setEncodedStringList(null, null, this);
    }
}
