/*
 * Continuation for the suspending getAll call on SharedPreferencesAsyncApiRegistrar, holding the
 * flow handle and intermediate result across suspension.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetAllPreferencesContinuation extends ContinuationImpl {
    public FlowHandle flow;
    public Object result;
    public int resultState;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetAllPreferencesContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override // unnamed.ResumableJob
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of resultState follows Kotlin's convention for flagging a resumed
        // call before getAll is re-entered with this same continuation.
        this.resultState |= Integer.MIN_VALUE;
        return this.registrar.getAll(null, this);
    }
}
