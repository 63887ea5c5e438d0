/*
 * Tracks which activities are resumed through application lifecycle callbacks, keeping an identity
 * set and a counter that mirrors its size; resume adds, pause and destroy remove, and the queries
 * can be called from any thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	public static final ActivityTracker INSTANCE = new ActivityTracker();
	/**
	 * Changed only inside the resumedActivities lock and only when the set actually changes, so it
	 * equals the set size and can be read without locking.
	 */
	public static final AtomicInteger resumedCount = new AtomicInteger();

	/**
	 * Identity-based set, so activities are matched by reference whatever their equals does; guard
	 * every access with the set's own monitor.
	 */
	public static final Set<Activity> resumedActivities = Collections.newSetFromMap(new IdentityHashMap<>());

	public static volatile boolean appInForeground;

	/** Set once the tracker is registered with the application, which happens once per process. */
	public static boolean registered;

	public static boolean hasResumedActivity() {
		return resumedCount.get() > 0;
	}

	public static boolean isActivityResumed(Activity activity) {
		Set<Activity> activities = resumedActivities;
		synchronized(activities) {
			return activities.contains(activity);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Set<Activity> activities = resumedActivities;
		synchronized(activities) {
			if (activities.add(activity)) {
				resumedCount.incrementAndGet();
			}

			Unit unit = Unit.INSTANCE;
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Set<Activity> activities = resumedActivities;
		synchronized(activities) {
			if (activities.remove(activity)) {
				resumedCount.decrementAndGet();
			}

			Unit unit = Unit.INSTANCE;
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Treating destroy as a pause removes an activity that skipped onActivityPaused; remove
		// returns false for one already gone, so the counter is not decremented twice.
		this.onActivityPaused(activity);
	}
}
