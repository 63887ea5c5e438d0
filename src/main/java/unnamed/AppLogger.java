/*
 * Static wrappers over android.util.Log that write a message only when isLoggable passes for its
 * level, using the Log priorities 3 (debug), 4 (info), 5 (warn) and 6 (error).
 */
package unnamed;

import android.util.Log;

public abstract class AppLogger {
    /**
     * Global threshold shared by every caller; the default 3 equals Log.DEBUG, so all four levels
     * print, while raising it to 5 still lets debug and info through for any tag that
     * Log.isLoggable enables.
     */
    public static int minLevel = 3;

    public static boolean isLoggable(int level, String tag) {
        return minLevel <= level || Log.isLoggable(tag, level);
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(3, tag)) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(4, tag)) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(5, tag)) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (isLoggable(5, tag)) {
            Log.w(tag, msg, throwable);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(6, tag)) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (isLoggable(6, tag)) {
            Log.e(tag, msg, throwable);
        }
    }
}
