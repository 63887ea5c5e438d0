/*
 * Kotlin coroutine continuation for the registrar's getInt suspend call. When resumed, it stores
 * the incoming result and sets the sign bit of label. It then calls getInt again with itself, so
 * the suspended call continues from its saved label.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class RegistrarIntContinuation extends ContinuationImpl {
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public int label;
    /**
     * Holds the value delivered on resumption, for getInt to read.
     */
    public Object result;

    public RegistrarIntContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks the continuation as resumed while keeping the lower label bits
        // intact.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.getInt(null, null, this);
    }
}
