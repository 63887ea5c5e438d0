package unnamed;

import android.util.Log;

/** Camera logging: each line goes to logcat when its level is loggable for the tag. */
public abstract class DebugLog {
    public static void debug(String tag, String message) {
        if (AppLogger.isLoggable(3, tag)) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if (AppLogger.isLoggable(5, tag)) {
            Log.w(tag, message, throwable);
        }
    }
}
