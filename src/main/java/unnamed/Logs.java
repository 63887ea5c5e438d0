package unnamed;

import android.util.Log;

public abstract class Logs {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }
}
