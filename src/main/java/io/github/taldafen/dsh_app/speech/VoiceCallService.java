/*
 * Foreground service that keeps a voice call running while the app is in the background. It
 * coordinates through static state: callState holds the active, starting, foregroundShown and
 * muted flags plus the title and start time, activeCall is the notifier linking to the plugin, and
 * activeService is the running instance. VOICE_CALL_START promotes the service to the foreground,
 * then requires callState.active to still be true, takes a partial wake lock and tells the
 * notifier the call is in the background. The notification's buttons send TOGGLE_MUTE and HANG_UP
 * back here. shutdown, onDestroy and onTaskRemoved each reset the shared flags.
 */
package io.github.taldafen.dsh_app.speech;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import io.github.taldafen.dsh_app.MainActivity;

import unnamed.BackgroundStateNotifier;
import unnamed.CallState;
import unnamed.Failures;
import unnamed.LocaleUtils;
import unnamed.ObjectPair;
import unnamed.PlatformCompat;
import unnamed.SpeechCallSession;
import unnamed.VoiceCallPlugin;

public final class VoiceCallService extends Service {
    /**
     * This state is shared by every instance and by callers. title starts as "" in the static
     * block, and buildNotification reads all of these fields.
     */
    public static final CallState callState;

    /**
     * The notifier's host is the VoiceCallPlugin. It is used to reach the call session and to
     * report background state, and is cleared whenever the call is torn down.
     */
    public static BackgroundStateNotifier activeCall;

    /**
     * This is set only after a successful START. Mute and unknown commands arriving at any other
     * instance stop that instance.
     */
    public static VoiceCallService activeService;

    /**
     * A non-reference-counted partial wake lock. The field is null whenever no lock is held by
     * this service.
     */
    public PowerManager.WakeLock wakeLock;

    public final Notification buildNotification() {
        Object systemService = this.getSystemService("notification");
        systemService.getClass();
        NotificationManager notificationManager = (NotificationManager) systemService;
        // The channel is created on every build. Creating a channel whose id already exists does
        // not reset its importance.
        NotificationChannel channel = new NotificationChannel("dsh-voice-call", LocaleUtils.getString(this, 2131624426), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(LocaleUtils.getString(this, 2131624427));
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);

        // The distinct request codes 3094 to 3096 keep the three PendingIntents from replacing one
        // another. 3094 is also the notification id used by startForeground and the mute path.
        PendingIntent openIntent = PendingIntent.getActivity(this, 3094, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent muteIntent = PendingIntent.getService(this, 3095, new Intent(this, VoiceCallService.class).setAction("io.github.taldafen.dsh_app.VOICE_CALL_TOGGLE_MUTE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent hangUpIntent = PendingIntent.getService(this, 3096, new Intent(this, VoiceCallService.class).setAction("io.github.taldafen.dsh_app.VOICE_CALL_HANG_UP"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String sessionTitle = VoiceCallService.callState.title;
        // An empty title falls back to a string resource.
        if (sessionTitle.length() == 0) sessionTitle = LocaleUtils.getString(this, 2131624432);
        // Both the status text and the mute button label follow callState.muted, so rebuilding
        // after a toggle flips both.
        String status = LocaleUtils.getString(this, VoiceCallService.callState.muted ? 2131624430 : 2131624431);
        String muteLabel = LocaleUtils.getString(this, VoiceCallService.callState.muted ? 2131624433 : 2131624429);
        String hangUpLabel = LocaleUtils.getString(this, 2131624428);

        Notification.Action muteAction = new Notification.Action.Builder(null, muteLabel, muteIntent).build();
        Notification.Action hangUpAction = new Notification.Action.Builder(null, hangUpLabel, hangUpIntent).build();
        // Ongoing and alert-once, so posting it again after a mute change does not alert again.
        // The chronometer counts from callState.startedAt.
        return new Notification.Builder(this, "dsh-voice-call").setSmallIcon(2131165320).setContentTitle(sessionTitle).setContentText(status).setCategory(Notification.CATEGORY_CALL).setOngoing(true).setOnlyAlertOnce(true).setShowWhen(true).setWhen(VoiceCallService.callState.startedAt).setUsesChronometer(true).setContentIntent(openIntent).addAction(muteAction).addAction(hangUpAction).build();
    }

    /**
     * The lock is released only if held, and a release failure is recorded through
     * Failures.record. The field is nulled in every case, so the next START acquires a fresh lock.
     */
    public final void releaseWakeLock() {
        PowerManager.WakeLock currentLock = wakeLock;
        if (currentLock != null && currentLock.isHeld()) {
            try {
                currentLock.release();
                unnamed.Result.constructor_impl(kotlin.Unit.INSTANCE);
            } catch (Throwable th) {
                Failures.record(th);
            }
        }
        wakeLock = null;
    }

    /**
     * Clears the shared flags and activeCall. activeService is cleared only if it is this
     * instance. The notification is removed and the service stops.
     */
    public final void shutdown() {
        releaseWakeLock();
        VoiceCallService.callState.active = false;
        VoiceCallService.callState.starting = false;
        VoiceCallService.callState.foregroundShown = false;
        activeCall = null;
        if (this == activeService) {
            activeService = null;
        }
        this.stopForeground(STOP_FOREGROUND_REMOVE);
        this.stopSelf();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Only started commands are served; there is no binding.
        return null;
    }

    @Override
    public final void onDestroy() {
        // State is reset only by the active instance, so destroying a stale instance does not end
        // a newer call. The notifier is captured before clearing and then told the call left the
        // background.
        releaseWakeLock();
        if (this == activeService) {
            BackgroundStateNotifier notifier = activeCall;
            activeCall = null;
            activeService = null;
            VoiceCallService.callState.active = false;
            VoiceCallService.callState.starting = false;
            VoiceCallService.callState.foregroundShown = false;
            if (notifier != null) notifier.setBackgroundActive(false);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent has no command to run, so only this start id is stopped.
        if (intent == null) {
            this.stopSelf(startId);
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "io.github.taldafen.dsh_app.VOICE_CALL_START": {
                    try {
                        Notification notification = this.buildNotification();
                        // API 30 and later go through PlatformCompat.startVoiceForeground; older
                        // versions use startForeground with id 3094.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            PlatformCompat.startVoiceForeground(this, notification);
                        } else {
                            this.startForeground(3094, notification);
                        }
                    } catch (RuntimeException e) {
                        Log.w("DshVoiceCall", "Could not promote voice call service to foreground", e);
                        BackgroundStateNotifier notifier = activeCall;
                        activeCall = null;
                        VoiceCallService.callState.starting = false;
                        VoiceCallService.callState.foregroundShown = false;
                        VoiceCallService.callState.active = false;
                        if (notifier != null) notifier.setBackgroundActive(false);
                        this.stopSelf(startId);
                        return START_NOT_STICKY;
                    }
                    VoiceCallService.callState.starting = false;
                    // The call may have ended while starting. Example: active was set to false
                    // before this command ran, so the just-shown notification is removed and the
                    // service stops.
                    if (!VoiceCallService.callState.active) {
                        this.stopForeground(STOP_FOREGROUND_REMOVE);
                        this.stopSelf(startId);
                        return START_NOT_STICKY;
                    }
                    VoiceCallService.callState.foregroundShown = true;
                    activeService = this;
                    // A repeated START while the lock is held skips acquiring another one. Because
                    // the lock is not reference counted, one release frees it.
                    boolean alreadyHeld = wakeLock != null && wakeLock.isHeld();
                    if (!alreadyHeld) {
                        Object result;
                        try {
                            Object systemService = this.getSystemService("power");
                            systemService.getClass();
                            PowerManager powerManager = (PowerManager) systemService;
                            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getPackageName() + ":voice-call");
                            newWakeLock.setReferenceCounted(false);
                            newWakeLock.acquire();
                            wakeLock = newWakeLock;
                            result = unnamed.Result.constructor_impl(kotlin.Unit.INSTANCE);
                        } catch (Throwable th) {
                            result = Failures.wrap(th);
                        }
                        // A wake lock failure is only logged; the call continues without the lock.
                        Throwable wakeLockFailure = unnamed.Result.exceptionOrNull_impl(result);
                        if (wakeLockFailure != null) {
                            Log.w("DshVoiceCall", "Could not acquire voice call wake lock", wakeLockFailure);
                        }
                    }
                    BackgroundStateNotifier notifier = activeCall;
                    if (notifier != null) notifier.setBackgroundActive(true);
                    return START_NOT_STICKY;
                }
                case "io.github.taldafen.dsh_app.VOICE_CALL_TOGGLE_MUTE": {
                    // Only the active instance with an active call toggles mute.
                    boolean current = this == activeService;
                    if (current && VoiceCallService.callState.active) {
                        BackgroundStateNotifier notifier = activeCall;
                        if (notifier != null) {
                            SpeechCallSession call = notifier.host.callSession;
                            if (call == null) return START_NOT_STICKY;
                            // Every toggle changes muted, so muteChanges grows by one each time.
                            // Example: muted false becomes true and muteChanges goes from 0 to 1.
                            boolean newMuted = !call.muted;
                            if (call.muted != newMuted) {
                                call.muteChanges++;
                            }
                            call.muted = newMuted;
                            // The notification is reposted under id 3094 only while the foreground
                            // notification is shown, so the status and label match the new state.
                            if (VoiceCallService.callState.muted != newMuted) {
                                VoiceCallService.callState.muted = newMuted;
                                if (VoiceCallService.callState.foregroundShown) {
                                    VoiceCallService svc = activeService;
                                    if (svc != null) {
                                        Object systemService = svc.getSystemService("notification");
                                        systemService.getClass();
                                        NotificationManager notifications = (NotificationManager) systemService;
                                        notifications.notify(3094, svc.buildNotification());
                                    }
                                }
                            }
                            notifier.host.sendEvent("callAction", new ObjectPair("action", "mute"), new ObjectPair("muted", newMuted));
                            return START_NOT_STICKY;
                        }
                        return START_NOT_STICKY;
                    } else if (!current) {
                        this.stopSelf(startId);
                        return START_NOT_STICKY;
                    } else {
                        return START_NOT_STICKY;
                    }
                }
                case "io.github.taldafen.dsh_app.VOICE_CALL_HANG_UP": {
                    // The notifier is read before shutdown clears activeCall. Otherwise the plugin
                    // could not be reached afterwards.
                    BackgroundStateNotifier notifier = activeCall;
                    this.shutdown();
                    if (notifier != null) {
                        VoiceCallPlugin plugin = notifier.host;
                        // stopCall and the hangUp event happen only when the plugin still holds a
                        // call session.
                        if (plugin.callSession != null) {
                            plugin.stopCall();
                            plugin.sendEvent("callAction", new ObjectPair("action", "hangUp"));
                        }
                    }
                    return START_NOT_STICKY;
                }
            }
        }
        // Null or unknown actions stop every instance except the active one.
        if (this != activeService) {
            this.stopSelf(startId);
            return START_NOT_STICKY;
        } else {
            return START_NOT_STICKY;
        }
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Removing the task ends the call the same way the hang-up button does.
        BackgroundStateNotifier notifier = activeCall;
        this.shutdown();
        if (notifier != null) {
            VoiceCallPlugin plugin = notifier.host;
            if (plugin.callSession != null) {
                plugin.stopCall();
                plugin.sendEvent("callAction", new ObjectPair("action", "hangUp"));
            }
        }
        super.onTaskRemoved(rootIntent);
    }

    static {
        CallState state = new CallState();
        state.title = "";
        callState = state;
    }
}
