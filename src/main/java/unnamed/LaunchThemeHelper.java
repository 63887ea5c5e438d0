package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

/**
 * The splash screen theme of the next launches (ColorThemeResolver.resolveLaunchTheme): the
 * launch override's when one is set, else "LaunchTheme." plus the launcher icon in effect (so the
 * system splash shows that icon); set on the activity's SplashScreen from API 33 and recorded in
 * the "launch_theme" preferences as "applied".
 */
public final class LaunchThemeHelper {
    private LaunchThemeHelper() {
    }

    public static void applySplashTheme(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        String icon = ThemeRegistry.resolveThemeName(new IconLookupTask(activity.getPackageManager(), activity, 13),
                activity.getSharedPreferences("launcher_icon", Context.MODE_PRIVATE).getString("chosen", null));
        boolean dark = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        String theme = ColorThemeResolver.resolveLaunchTheme(readLaunchOverride(activity), dark, new TaskRouter(22, icon));
        int themeRes = activity.getResources().getIdentifier(theme, "style", activity.getPackageName());
        if (themeRes == 0) {
            return;
        }
        activity.getSplashScreen().setSplashScreenTheme(themeRes);
        activity.getSharedPreferences("launch_theme", Context.MODE_PRIVATE).edit().putString("applied", theme).apply();
    }

    /**
     * The launch override kept in the "launch_theme" preferences ("override": "white", "black" or
     * "edge" with the color "overrideColor"), or null when none is set.
     */
    public static LaunchOverride readLaunchOverride(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("launch_theme", Context.MODE_PRIVATE);
        String kind = preferences.getString("override", null);
        if (kind == null) {
            return null;
        }
        return new LaunchOverride(kind, preferences.contains("overrideColor") ? Integer.valueOf(preferences.getInt("overrideColor", 0)) : null);
    }
}
