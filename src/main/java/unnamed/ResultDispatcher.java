package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A channel result that may be answered from any thread: each answer is posted to the main thread,
 * where the wrapped result gets it.
 */
public final class ResultDispatcher implements ResultCallback5 {
    public final ResultCallback5 result;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ResultDispatcher(ResultCallback5 result) {
        this.result = result;
    }

    @Override
    public final void success(Object value) {
        handler.post(new TaskRunnable2(this, value, 11));
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        handler.post(new CallbackTask3(this, errorCode, errorMessage, errorDetails, 10));
    }

    @Override
    public final void notImplemented() {
        handler.post(result::notImplemented);
    }
}
