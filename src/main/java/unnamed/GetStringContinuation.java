/*
 * Suspension state for SharedPreferencesAsyncApiRegistrar.getString. When the suspended call
 * resumes, invokeSuspend stores the result, sets the high bit of state and calls getString again
 * with this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetStringContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public final SharedPreferencesAsyncApiRegistrar registrar;
    public GetStringContinuation(final SharedPreferencesAsyncApiRegistrar registrar, final Continuation $completion) {
        super($completion);
        this.registrar = registrar;
    }
    @Override
    public final Object invokeSuspend(final Object $result) {
        this.result = $result;
        // The sign bit is set on state before this continuation is handed back to getString.
        this.state |= Integer.MIN_VALUE;
        return this.registrar.getString((String)null, (String)null, (Continuation<? super String>)this);
    }
}
