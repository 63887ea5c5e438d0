package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Set;

/** Rules the companion's view of the screen shares between the projection and the accessibility reader. */
public final class DatabaseHelper {
    private DatabaseHelper() {
    }

    /**
     * An app may be read unless the user excluded its package from the companion's screen view
     * (the settings' excluded_packages, the only package list they keep).
     */
    public static boolean isPackageAllowed(PhoneControl control, Set excludedPackages, String packageName) {
        return packageName != null && (excludedPackages == null || !excludedPackages.contains(packageName));
    }

    /**
     * The app in front, from the usage events of the last hour: the package of the last activity
     * that came to the foreground and when it did; null without usage access or events.
     */
    public static ForegroundApp foregroundApp(Context context) {
        UsageStatsManager usageStats = context.getSystemService(UsageStatsManager.class);
        if (usageStats == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usageStats.queryEvents(now - 3600000L, now);
        if (events == null) {
            return null;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        ForegroundApp app = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED && event.getPackageName() != null) {
                app = new ForegroundApp(event.getPackageName(), event.getTimeStamp());
            }
        }
        return app;
    }
}
