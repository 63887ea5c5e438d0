/*
 * Lifecycle callbacks that react only to MainActivity and keep the static state in
 * PetOverlayController up to date. Starts and stops keep a count of started MainActivity
 * instances: a start marks the app open, cancels a notification, refreshes the overlay and flushes
 * settings, while a stop marks it closed only once the count falls to zero. A resume delivers a
 * pending ask as a "voiceFallback" event tied to that activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.os.Bundle;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.Collections;

/**
 * Activity lifecycle callbacks that track whether MainActivity is in the
 * foreground and hand a pending voice request back to the app when it resumes.
 */
public final class AppActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {}
    @Override
    public final void onActivityStarted(Activity activity) {
        if (!(activity instanceof MainActivity)) return;
        // Counting instead of using a flag lets instances overlap: start A gives 1, start B gives
        // 2, stop A gives 1, so the app stays marked open.
        PetOverlayController.startedCount++;
        PetOverlayController.foregroundTracker.onForeground();
        PetOverlayController.openTracker.setOpen(System.currentTimeMillis(), true);
        // The app is in the foreground again, so its notification is withdrawn.
        NotificationManager nm =
                PetOverlayController.app.getSystemService(NotificationManager.class);
        if (nm != null) nm.cancel(3091);
        PetOverlayController.INSTANCE.refreshOverlay();
        PetOverlayController.flushOpenSettings();
    }
    @Override
    public final void onActivityStopped(Activity activity) {
        if (!(activity instanceof MainActivity)) return;
        // Clamped so that a stop without a matching start cannot drive the count below zero.
        PetOverlayController.startedCount = Math.max(0, PetOverlayController.startedCount - 1);
        if (PetOverlayController.startedCount == 0) {
            PetOverlayController.openTracker.setOpen(System.currentTimeMillis(), false);
            // While a retry is pending, the closing moment is also stored as the last-seen time.
            if (PetOverlayController.retryPending) PetOverlayController.openTracker.updateLastSeen(System.currentTimeMillis());
            PetOverlayController.INSTANCE.refreshOverlay();
        }
    }
    @Override
    public final void onActivityResumed(Activity activity) {
        if (!(activity instanceof MainActivity)) return;
        // The flag is cleared before sending, so a later resume does not deliver the same request
        // again.
        if (!PetOverlayController.askPending) return;
        PetOverlayController.askPending = false;
        PetOverlayController.sendAskEvent("voiceFallback",
                Collections.singletonMap("text", (String) PetOverlayController.pendingAsk.expectedToken),
                new AskDraftSaveAction(PetOverlayController.bridge, ++PetOverlayController.askSequence, activity));
    }
    @Override
    public final void onActivityPaused(Activity activity) {}
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override
    public final void onActivityDestroyed(Activity activity) {}
}
