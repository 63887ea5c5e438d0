/*
 * Formats a startup timing line from an optional app start time and two volatile prepare
 * timestamps, all on the SystemClock.elapsedRealtime millisecond clock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public final class StartClock {

    public final Long appStartTime;

    public volatile long prepareStartTime;

    public volatile long prepareEndTime;

    public StartClock(Long l) {
        this.appStartTime = l;
    }

    public static String formatStartup(StartClock startClock) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Returns null until both prepare times are set and the clock has passed the end time.
        if (startClock.prepareStartTime == 0 || startClock.prepareEndTime == 0 || elapsedRealtime < startClock.prepareEndTime) {
            return null;
        }
        Long l = startClock.appStartTime;
        long j = startClock.prepareStartTime;
        long j2 = startClock.prepareEndTime;
        ArrayList arrayList = new ArrayList();
        // App start 1000, prepare 1500 to 2300 and now 2500 give "app 500", "prepare 800" and
        // "200". The app part is dropped when its start is missing, below 1, after the prepare
        // start, or 30000 or more before it.
        if (l != null && 1 <= l.longValue() && l.longValue() <= j && j - l.longValue() < 30000) {
            arrayList.add("app " + (j - l.longValue()) + "");
        }
        arrayList.add("prepare " + (j2 - j) + "");
        arrayList.add("" + (elapsedRealtime - j2) + "");
        return "[dsh-app] startup: ".concat(CollectionUtils.join(arrayList, ", ", null, null, null, 62));
    }
}
