package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks of several owners, chosen by kind. Kind 1: the video player
 * plug-in's activity; started, it is in the foreground; stopped, it is not, and every open player
 * is paused.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final int kind;
    public final Object owner;

    public LifecycleCallbacks(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (this.kind == 1) {
            VideoPlayerPlugin plugin = (VideoPlayerPlugin) this.owner;
            if (activity == plugin.activity) {
                plugin.inForeground = true;
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (this.kind == 1) {
            VideoPlayerPlugin plugin = (VideoPlayerPlugin) this.owner;
            if (activity == plugin.activity) {
                plugin.inForeground = false;
                VideoPlayerPlugin.pauseAllPlayers(plugin);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
