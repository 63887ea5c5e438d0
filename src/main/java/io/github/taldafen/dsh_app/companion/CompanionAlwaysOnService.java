/*
 * Keeps the companion running as a foreground service while the stored always-on flag is enabled.
 * onStartCommand first asks CompanionNotifications.runWithFileLock to run a deferred call to
 * startAsForeground. If that throws, it builds the foreground notification itself, and if that
 * also fails it turns the flag off and stops. Once in the foreground, it checks the flag and the
 * notification permission, takes one partial wake lock, sends any inline reply, makes sure a
 * Flutter engine exists and refreshes the notifier. onDestroy undoes the running flag and the wake
 * lock, then runs a deferred teardown under the same file lock.
 */
package io.github.taldafen.dsh_app.companion;

import android.app.Notification;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.UUID;

import unnamed.AlwaysOnPlugin;
import unnamed.AndroidCompat;
import unnamed.AtomicFileReader;
import unnamed.CompanionNotifications;
import unnamed.CompanionNotifier;
import unnamed.ConnectionListener;
import unnamed.DeferredAction;
import unnamed.Equality;
import unnamed.FlagStoreFunction;
import unnamed.FlutterEngineHolder;
import unnamed.LambdaDispatcher;
import unnamed.StringUtils;

/**
 * Foreground service that keeps the companion running while always-on mode is
 * enabled, holding a partial wake lock and handling inline notification replies.
 */
public final class CompanionAlwaysOnService extends Service {
    /**
     * Volatile, so other threads see the latest value. Set true only after the enabled and
     * permission checks pass, and cleared on failure or destroy; its final value picks
     * START_STICKY or START_NOT_STICKY.
     */
    public static volatile boolean running;
    /**
     * Null until the first successful start; created at most once per service instance and reset
     * to null in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AtomicFileReader settingsStore = AtomicFileReader.INSTANCE;
        try {
            CompanionNotifications notifier = CompanionNotifications.instance;
            // Wraps a reference to this service's startAsForeground method, which DeferredAction
            // then hands to runWithFileLock.
            ConnectionListener startAsForeground = new ConnectionListener(1, this,
                    CompanionAlwaysOnService.class, "startAsForeground",
                    "startAsForeground(Landroid/app/Notification;)V", 0, 0);
            notifier.runWithFileLock(this, new DeferredAction(this, startAsForeground, 31));
        } catch (
                Throwable e) {
            // Any throwable from the locked start, errors included, falls back to starting the
            // foreground directly here.
            try {
                AlwaysOnPlugin.lastError = e.getClass().getSimpleName();
                Notification notification = CompanionNotifications.buildForegroundNotification(this);
                // On API 34 and above the start goes through
                // AndroidCompat.startAlwaysOnForeground; older versions call startForeground with
                // a fixed id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    AndroidCompat.startAlwaysOnForeground(this, notification);
                } else {
                    startForeground(1129270608, notification);
                }
            } catch (
                    Throwable e2) {
                AlwaysOnPlugin.lastError = e2.getClass().getSimpleName();
                // Turn always-on mode off when the service cannot run in the foreground.
                settingsStore.update(this, new FlagStoreFunction(0, false));
                // NOT_STICKY keeps the system from recreating a service that has just disabled
                // itself.
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        // Even after a successful foreground start, the service stops unless the stored flag is on
        // and notifications can be posted.
        if (!settingsStore.read(this).enabled
                || !CompanionNotifications.canPostNotifications(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            // Set before the work below, so a throw resets it to false and the final return yields
            // START_NOT_STICKY.
            running = true;
            // Repeated start commands reuse the held lock instead of acquiring a second one.
            if (wakeLock == null) {
                PowerManager.WakeLock lock = getSystemService(PowerManager.class)
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":companion");
                // Not reference counted, so the single release in onDestroy frees it fully.
                lock.setReferenceCounted(false);
                lock.acquire();
                wakeLock = lock;
            }
            // A sticky restart can deliver a null intent, which counts as no action and skips
            // reply handling.
            if (Equality.equal(intent != null ? intent.getAction() : null,
                    "io.github.taldafen.dsh_app.COMPANION_REPLY")) {
                Bundle results = RemoteInput.getResultsFromIntent(intent);
                CharSequence reply =
                        results != null ? results.getCharSequence("companion_reply") : null;
                String text = reply != null ? reply.toString() : null;
                // Missing results, a missing "companion_reply" entry or blank text send nothing.
                if (text != null && !StringUtils.isBlank(text)) {
                    int marker = AlwaysOnPlugin.requestCode;
                    // Each reply gets a fresh random UUID as its id.
                    String notifId = UUID.randomUUID().toString();
                    notifId.getClass();
                    CompanionNotifier.sendReply(this, notifId, text);
                }
            }
            FlutterEngineHolder.INSTANCE.getOrCreateEngine(this);
            int marker = AlwaysOnPlugin.requestCode;
            CompanionNotifier.refresh();
        } catch (
                Throwable e) {
            // Any failure clears running, records only the exception's class name and stops the
            // service.
            running = false;
            AlwaysOnPlugin.lastError = e.getClass().getSimpleName();
            stopSelf();
        }
        return running ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        running = false;
        // Release is skipped when no lock was created or it is no longer held.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = null;
        try {
            CompanionNotifications.instance.runWithFileLock(
                    this,
                    new DeferredAction(this, new LambdaDispatcher(30, this), 30));
        } catch (
                Exception e) {
            // If the locked teardown throws, DETACH leaves foreground state but keeps the
            // notification shown.
            stopForeground(STOP_FOREGROUND_DETACH);
        } finally {
            // Runs whether or not the teardown threw, so the notifier refresh and super.onDestroy
            // always happen.
            int marker = AlwaysOnPlugin.requestCode;
            CompanionNotifier.refresh();
            super.onDestroy();
        }
    }
}
