package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What the pet overlay hears from the system: this app's activities starting and stopping (the
 * pet keeps away while the app is on screen), screen on/off, unlock and power saving, and
 * configuration changes (a new size or orientation lays the overlay out again).
 */
public final class OverlaySystemCallbacks extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PetOverlayController.INSTANCE.update();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        PetOverlayController.foregroundCount += 1;
        appOnScreenChanged();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        PetOverlayController.foregroundCount = Math.max(0, PetOverlayController.foregroundCount - 1);
        appOnScreenChanged();
    }

    public static void appOnScreenChanged() {
        PetOverlayController.settings.update(System.currentTimeMillis(), PetOverlayController.foregroundCount > 0);
        PetOverlayController.INSTANCE.update();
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

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Configuration previous = PetOverlayController.lastConfig;
        PetOverlayController.lastConfig = new Configuration(newConfig);
        if (previous == null || previous.diff(newConfig) != 0) {
            PetOverlayController.resetOverlay();
            PetOverlayController.INSTANCE.update();
        }
    }

    @Override
    public final void onLowMemory() {
    }
}
