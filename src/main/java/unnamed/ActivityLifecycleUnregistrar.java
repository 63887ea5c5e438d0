/*
 * Holds one activity and removes itself from the application's activity lifecycle callbacks once
 * that activity is destroyed. The destroy signal can arrive either through the application
 * callback or through the lifecycle observer's onDestroy. The other callbacks only null-check
 * their arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Unregisters the activity lifecycle callback when activity is destroyed.
 */
public final class ActivityLifecycleUnregistrar implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * The only activity whose destruction triggers unregistration; destroy callbacks for any other
     * activity are ignored.
     */
    public final Activity activity;

    public final void onActivityCreated(Activity activity, Bundle outState) {
        activity.getClass();
    }

    /**
     * Unregisters only when the destroyed activity is the same instance as the held one. The
     * application context is cast to Application, so a context of another type throws
     * ClassCastException.
     */
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
        if (this.activity == activity && activity.getApplicationContext() != null) {
            Context applicationContext = activity.getApplicationContext();
            applicationContext.getClass();
            Application application = (Application) applicationContext;
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    public final void onActivityPaused(Activity activity) {
        activity.getClass();
    }

    public final void onActivityResumed(Activity activity) {
        activity.getClass();
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        activity.getClass();
        outState.getClass();
    }

    public final void onActivityStarted(Activity activity) {
        activity.getClass();
    }

    public final void onActivityStopped(Activity activity) {
        activity.getClass();
    }

    public final void onCreate(LifecycleHost owner) {
    }

    public final void onDestroy(LifecycleHost owner) {
        // Passes the held activity itself, so the identity check always passes and only the
        // application context decides whether unregistering happens.
        onActivityDestroyed(this.activity);
    }

    public final void onPause(LifecycleHost owner) {
    }

    public final void onResume(LifecycleHost owner) {
    }

    public final void onStart(LifecycleHost owner) {
    }

    public final void onStop(LifecycleHost owner) {
        this.activity.getClass();
    }

    public ActivityLifecycleUnregistrar(Activity activity) {
        // getClass() throws NullPointerException on a null activity, so the held field is never
        // null.
        activity.getClass();
        this.activity = activity;
    }
}
