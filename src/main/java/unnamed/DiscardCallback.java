package unnamed;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ends a background discard of a recorder; nobody waits for its outcome, so a failure is only
 * logged.
 */
public final class DiscardCallback implements Function1<Object, Object> {
    public final int kind;

    public DiscardCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object outcome) {
        Throwable error = Result.exceptionOrNull_impl(outcome);
        if (error != null) {
            Log.w("DshVoice", "could not discard the recording", error);
        }
        return Unit.INSTANCE;
    }
}
