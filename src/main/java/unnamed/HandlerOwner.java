package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Owns the handler its pending tasks are posted to; a cancelled task is removed from it. */
public final class HandlerOwner {
    public final Handler handler;

    public HandlerOwner(Looper looper) {
        this.handler = new Handler(looper);
    }
}
