package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the native-media plug-in's activity: stopped, it is no longer on screen and its owner
 * is revoked ("background"); started again, it is on screen.
 */
public final class MediaLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final NativeMediaPlugin plugin;

    public MediaLifecycleListener(NativeMediaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == this.plugin.activity) {
            this.plugin.stopped = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == this.plugin.activity) {
            this.plugin.stopped = true;
            this.plugin.revokeOwner("background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
