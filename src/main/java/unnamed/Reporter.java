package unnamed;

import android.util.Log;

/** Reports a problem the caller steps around (it goes on with a default): the message is logged as an error. */
public final class Reporter {
    private Reporter() {
    }

    public static void report(String message) {
        Log.e("Reporter", message);
    }
}
