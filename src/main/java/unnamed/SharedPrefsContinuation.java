/*
 * Continuation object for a suspending call to getPlatformEncodedStringList. It stores the resume
 * result and label, then re-enters that method with itself as the continuation. pendingResult and
 * resumeLabel carry state across suspension points for the method that owns this object.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SharedPrefsContinuation extends ContinuationImpl {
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
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks the label so the re-entered method can tell a resume apart
        // from a fresh call; the lower bits keep the step number.
        this.resumeLabel |= Integer.MIN_VALUE;
        // The null arguments are passed because resuming relies on state saved in this
        // continuation rather than on the original parameters.
        return this.registrar.getPlatformEncodedStringList(null, null, this);
    }
}
