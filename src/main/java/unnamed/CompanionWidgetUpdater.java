/*
 * Renders the companion home-screen widget from preferences and accepts new widget state into
 * those same preferences. updateWidgets derives status, last line, bond dots and image from the
 * stored values and the local hour, then pushes identical views to each widget id.
 * applyCompanionState takes the provider's lock, checks archive id and revision against what is
 * stored, and only then writes the incoming entries.
 */
package unnamed;

import io.github.taldafen.dsh_app.R;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import io.github.taldafen.dsh_app.companion.CompanionWidgetProvider;

import java.util.Map;

/**
 * Companion home-screen widget. All state is read from the "companion_widget" preferences;
 * times are epoch milliseconds.
 */
public abstract class CompanionWidgetUpdater {
    /**
     * All display values and the tap intent are computed once and shared by every id; an empty id
     * array reads the preferences but updates nothing.
     */
    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = context.getSharedPreferences("companion_widget", Context.MODE_PRIVATE);
        long nowMs = System.currentTimeMillis();
        // Uses the device's local hour, so the night check follows the phone's time zone.
        int H = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Night hours: 23:00 until 06:00.
        boolean asleep = (H >= 23 || H < 6);
        String activity = prefs.getString("activity", "idle");
        // A non-idle activity counts only until its "untilMs" deadline.
        boolean speaking = activity != null && !"idle".equals(activity)
                && prefs.getLong("untilMs", 0L) > nowMs;
        // Example: at 23:30 with activity "idle", status is the stored statusAsleep or, if absent,
        // the localized asleep string; with a non-idle activity whose deadline is still ahead, the
        // stored status is used even at night.
        String status = speaking
                ? prefs.getString("status", null)
                : (asleep
                        ? (prefs.getString("statusAsleep", null) != null ? prefs.getString("statusAsleep", null) : LocaleUtils.getString(context, R.string.dsh_companion_widget_asleep))
                        : (prefs.getString("statusWaiting", null) != null ? prefs.getString("statusWaiting", null) : LocaleUtils.getString(context, R.string.dsh_companion_widget_waiting)));
        if (status == null) status = "";
        // The last line is shown for 12 hours after it was said.
        long saidAtMs = prefs.getLong("saidAt", 0L);
        // With saidAt never stored it defaults to 0, so the age is huge and the line stays hidden.
        boolean fresh = nowMs - saidAtMs < 12L * 60L * 60L * 1000L;
        String line = prefs.getString("line", null);
        line = line != null ? (fresh ? line : null) : null;
        if (line == null) line = "";
        long L = prefs.getLong("bond", -1L);
        // The default -1 means no bond and leaves the dots empty; higher stored values are capped
        // at 3.
        L = MathUtils.clamp(L, -1L, 3L);
        String bondStr = "";
        // Builds four dots: bond level 1 gives two filled and two empty, level 3 gives four
        // filled.
        if (L >= 0) { String filled = StringUtils.repeat((int) (L + 1L), "\u25cf"); String empty = StringUtils.repeat((int) (3L - L), "\u25cb"); bondStr = StringConcat.concat(filled, empty); }
        // Sleep image at night unless an activity is running; otherwise the image follows the bond level.
        int imageRes;
        if (asleep && !speaking) imageRes = R.drawable.dsh_companion_sleep;
        else imageRes = (L >= 2 ? R.drawable.dsh_companion_glow : R.drawable.dsh_companion_closeup);
        Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("dshgo://open/companion")).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with UPDATE_CURRENT means every widget shares one PendingIntent that
        // opens the companion screen in this package.
        PendingIntent openPi = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dsh_companion_widget);
            String name = prefs.getString("name", null) != null ? prefs.getString("name", null) : LocaleUtils.getString(context, R.string.dsh_companion_default_name);
            views.setTextViewText(R.id.dsh_companion_widget_name, name);
            views.setTextViewText(R.id.dsh_companion_widget_bond, bondStr);
            views.setTextViewText(R.id.dsh_companion_widget_status, status);
            views.setTextViewText(R.id.dsh_companion_widget_line, line);
            // Hiding the line view when empty keeps a blank row out of the layout.
            views.setViewVisibility(R.id.dsh_companion_widget_line, line.length() == 0 ? View.GONE : View.VISIBLE);
            views.setImageViewResource(R.id.dsh_companion_widget_image, imageRes);
            views.setOnClickPendingIntent(R.id.dsh_companion_widget_root, openPi);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Applies an incoming state map to the widget preferences under the provider's lock.
     */
    public static boolean applyCompanionState(Context context, Map<?, ?> incoming) {
        // The provider's lock serialises the read, check and write so two updates cannot both pass
        // against the same stored revision.
        synchronized (CompanionWidgetProvider.lock) {
            SharedPreferences prefs = context.getSharedPreferences("companion_widget", Context.MODE_PRIVATE);
            Object incomingIdObj = incoming.get("memoryArchiveId");
            String incomingId = incomingIdObj instanceof String ? (String) incomingIdObj : null;
            Object incomingRevisionObj = incoming.get("memoryControlRevision");
            Number incomingRevisionNumber = incomingRevisionObj instanceof Number ? (Number) incomingRevisionObj : null;
            // A revision of any numeric type is read as a long; a missing or non-numeric value
            // leaves it null, which fails the check when an archive id is given.
            Long incomingRevision = incomingRevisionNumber != null ? incomingRevisionNumber.longValue() : null;
            String currentId = prefs.getString("memoryArchiveId", null);
            long currentRevision = prefs.getLong("memoryControlRevision", -1L);
            // An update with an archive id needs a non-negative revision that is not older than the
            // stored one for the same archive; one without an archive id may not change the line
            // once an archive is stored. Rejected updates are dropped whole.
            boolean accepted = incomingId != null
                    ? incomingRevision != null && incomingRevision >= 0L
                            && (currentId == null || currentId.equals(incomingId))
                            && incomingRevision >= currentRevision
                    : currentId == null
                            || (!incoming.containsKey("line")
                                    && !incoming.containsKey("saidAt"));
            if (!accepted) return false;
            SharedPreferences.Editor editor = prefs.edit();
            // A first archive or a newer revision clears the old line and saidAt; this is issued
            // before the loop, so a line or saidAt in the same update is put after the removal.
            if (incomingId != null && (currentId == null || incomingRevision > currentRevision))
                editor.remove("line").remove("saidAt");
            for (Map.Entry<?, ?> entry : incoming.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Only String keys are stored; Numbers are kept as longs, so fractions are
                // truncated, null values remove the key, and other value types are skipped.
                if (!(key instanceof String)) {
                    continue;
                }
                if (value instanceof String) {
                    editor.putString((String) key, (String) value);
                } else if (value instanceof Number) {
                    editor.putLong((String) key, ((Number) value).longValue());
                } else if (value == null) {
                    editor.remove((String) key);
                }
            }
            // commit writes synchronously and its success is what the caller receives.
            return editor.commit();
        }
    }


}
