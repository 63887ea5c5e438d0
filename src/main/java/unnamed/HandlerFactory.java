package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/** Makes the handlers a player's parts post to (the player clock's role). */
public interface HandlerFactory {
    HandlerMessenger createHandler(Looper looper, Handler.Callback callback);

    /** A handler whose messages are not held back by sync barriers, where the platform has one (API 28). */
    static Handler createHandler(Looper looper) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Handler.createAsync(looper) : new Handler(looper);
    }
}
