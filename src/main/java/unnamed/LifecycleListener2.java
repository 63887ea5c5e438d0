package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks of one owner, by kind. Kind 3, the phone plug-in: keeps
 * {@link ActivityTracker} current (the plug-in acts only for a resumed activity) and, when an
 * activity resumes, shows the app dialog of a pending task.
 */
public final class LifecycleListener2 implements Application.ActivityLifecycleCallbacks {
    public final int kind;
    public final Object owner;

    public LifecycleListener2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ActivityTracker.INSTANCE.onActivityResumed(activity);
        ((KeepStateOwner) owner).showAppDialog();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ActivityTracker.INSTANCE.onActivityPaused(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityTracker.INSTANCE.onActivityDestroyed(activity);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
