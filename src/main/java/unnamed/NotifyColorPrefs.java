package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.Result;

/**
 * Reads {@code flutter.appearance.notify_color} from the Flutter SharedPreferences as an ARGB
 * colour. Returns the default colour (0xFF4B67B4) when unset or unreadable.
 */
public abstract class NotifyColorPrefs {

    /**
     * Stored as a long and cast to int, so only the low 32 bits count. For example, 4283131828
     * becomes -11835468.
     */
    private static final int DEFAULT_NOTIFY_COLOR = -11835468;

    public static int readNotifyColor(Context context) {
        Object obj;
        try {
            // A key that is present but not a long makes getLong throw. The catch then falls back
            // to the default.
            SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            obj = Result.constructor_impl(sharedPreferences.contains("flutter.appearance.notify_color") ? Integer.valueOf((int) sharedPreferences.getLong("flutter.appearance.notify_color", 0L)) : DEFAULT_NOTIFY_COLOR);
        } catch (Throwable th) {
            obj = ResultFactory2.failure(th);
        }
        Integer num = DEFAULT_NOTIFY_COLOR;
        if (Result.isFailure_impl(obj)) {
            obj = num;
        }
        return ((Number) obj).intValue();
    }
}
