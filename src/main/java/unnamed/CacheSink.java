package unnamed;

import android.content.SharedPreferences;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Daily notice counts kept in preferences under "<epochDay>/...": per app the posts
 * ("<day>/pkg/<package>") and the latest post time ("<day>/last/<package>"), and the
 * batches judged by the companion. Days older than the last seven are dropped when it opens.
 */
public final class CacheSink {
    public final SharedPreferences prefs;
    /** The latest post times stored when it opened, by their "<day>/last/<package>" key. */
    public final LinkedHashMap latestPosts = new LinkedHashMap();

    public CacheSink(SharedPreferences prefs) {
        this.prefs = prefs;
        long oldest = currentEpochDay() - 6L;
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            int slash = key.indexOf('/');
            long day;
            try {
                day = Long.parseLong(slash < 0 ? key : key.substring(0, slash));
            } catch (NumberFormatException e) {
                continue;
            }
            if (day < oldest) {
                editor.remove(key);
            } else if (key.contains("/last/") && entry.getValue() instanceof Long) {
                latestPosts.put(key, entry.getValue());
            }
        }
        editor.apply();
    }

    public final long currentEpochDay() {
        return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
    }

    public final void incrementCount(SharedPreferences.Editor editor, String key, int amount) {
        editor.putInt(key, this.prefs.getInt(key, 0) + amount);
    }

    /** Today's batches, the notices judged in them and the times the companion spoke. */
    public static void recordCounts(CacheSink sink, int judged, int said, int batches) {
        long today = sink.currentEpochDay();
        SharedPreferences.Editor editor = sink.prefs.edit();
        sink.incrementCount(editor, today + "/batches", batches);
        sink.incrementCount(editor, today + "/judged", judged);
        sink.incrementCount(editor, today + "/said", said);
        editor.apply();
    }

    /** The sum of one count over the last seven days, today included. */
    public final int sumOfWeek(String suffix) {
        long today = currentEpochDay();
        int total = 0;
        for (long day = today - 6L; day <= today; day++) {
            total += this.prefs.getInt(day + suffix, 0);
        }
        return total;
    }
}
