/*
 * Continuation that holds the state of a suspended setString call on the registrar. invokeSuspend
 * stores the resumed value, flags the label, and calls setString again with this object as its
 * continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetStringContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public SetStringContinuation3(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing in Integer.MIN_VALUE sets the top bit of label while keeping the state number in
        // the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setString(null, null, null, this);
    }
}
