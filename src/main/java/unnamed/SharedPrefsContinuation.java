package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SharedPrefsContinuation extends z40 {
    public PendingRequest pendingResult;

    public int resumeLabel;

    public Object result;

    public final SharedPreferencesAsyncApiRegistrar registrar;

    public SharedPrefsContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar,
            Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object h(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.registrar.getPlatformEncodedStringList(null, null, this);
    }
}
