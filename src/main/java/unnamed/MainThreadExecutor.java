/*
 * Posts each QueuedTask to the main looper; from API 28 the Handler is asynchronous, so
 * synchronization barriers do not delay it.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor implements ResultCallback3 {
    public final Handler mainHandler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());

    @Override
    public final void onResult(QueuedTask runnable) {
        this.mainHandler.post(runnable);
    }
}
