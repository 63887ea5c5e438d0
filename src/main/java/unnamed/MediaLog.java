package unnamed;

import android.util.Log;

/** The media channel's log. */
public final class MediaLog {
    private MediaLog() {
    }

    public static void warn(String message) {
        Log.w("DshMedia", message);
    }
}
