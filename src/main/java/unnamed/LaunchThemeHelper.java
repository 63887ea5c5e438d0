package unnamed;

import android.app.Activity;
import android.os.Build;

/**
 * The splash screen theme of the next launches: "LaunchTheme." plus the launcher icon in effect
 * (so the system splash shows that icon), set on the activity's SplashScreen from API 33 and
 * recorded in the "launch_theme" preferences as "applied".
 */
public final class LaunchThemeHelper {
    private LaunchThemeHelper() {
    }

    public static void applySplashTheme(Activity activity) {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        String icon = ThemeRegistry.resolveThemeName(new IconLookupTask(activity.getPackageManager(), activity, 13),
                activity.getSharedPreferences("launcher_icon", 0).getString("chosen", null));
        String theme = "LaunchTheme.".concat(icon.length() > 0 ? Character.toUpperCase(icon.charAt(0)) + icon.substring(1) : icon);
        int themeRes = activity.getResources().getIdentifier(theme.replace('.', '_'), "style", activity.getPackageName());
        if (themeRes == 0) {
            return;
        }
        activity.getSplashScreen().setSplashScreenTheme(themeRes);
        activity.getSharedPreferences("launch_theme", 0).edit().putString("applied", theme).apply();
    }
}
