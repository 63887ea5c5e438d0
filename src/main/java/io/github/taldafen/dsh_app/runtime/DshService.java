/*
 * Foreground Android service that carries the DshRuntime's launch, stop and install lifecycle and
 * relays phone-task actions from notifications. onStartCommand dispatches on the intent action:
 * STOP, INSTALL, INSTALL_DONE and the three PHONE_ actions finish inside a labeled block, while
 * START or a missing action falls through to the launch path, which goes foreground, attaches
 * background protection, takes a wake lock, registers a default-network callback, logs the
 * background policy and starts the runtime. onDestroy releases the listener, network token,
 * callback and wake lock.
 */
package io.github.taldafen.dsh_app.runtime;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import io.github.taldafen.dsh_app.MainActivity;

import unnamed.Result;
import kotlin.Unit;

import unnamed.AndroidCompat;
import unnamed.BackgroundProtection;
import unnamed.DshRuntime;
import unnamed.Equality;
import unnamed.Failures;
import unnamed.InstallOutcome;
import unnamed.IntParser;
import unnamed.RecoveryFlags;
import unnamed.SessionState3;
import unnamed.LazyValue;
import unnamed.ArrayOps;
import unnamed.LocaleUtils;
import unnamed.Logger3;
import unnamed.NetworkState;
import unnamed.ObjectPair;
import unnamed.PhoneControl;
import unnamed.PhoneTask;
import unnamed.PhoneTaskEntry;
import unnamed.PhoneTaskQueue;
import unnamed.PluginState;
import unnamed.ProgressEventHandler;
import unnamed.RuntimeNetworkCallback;
import unnamed.RuntimeNotifications;
import unnamed.RuntimeLauncher;
import unnamed.InstallTask;
import unnamed.SharingStrategy;
import unnamed.TaskRouter;

public final class DshService extends Service {
    /**
     * Created on first use; every access casts it to BackgroundProtection, which is detached on
     * STOP, INSTALL and destroy and attached on launch.
     */
    public final LazyValue foregroundHolder = new LazyValue(new TaskRouter(19, this));
    /**
     * Non-null while an install progress listener is registered on the runtime; while set,
     * onStartCommand neither stops the service nor returns 1.
     */
    public ProgressEventHandler installCallback;
    public int lastJobId;
    public RuntimeNetworkCallback networkCallback;
    /**
     * Token handed to NetworkState when the network callback is registered; it is released through
     * the runtime in onDestroy or when registration fails.
     */
    public SharingStrategy networkSignal;
    public boolean ongoing;
    public boolean upgrade;
    public PowerManager.WakeLock wakeLock;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true only once the launch path has gone foreground, and false on STOP, on INSTALL_DONE
     * when the runtime is not starting or running, and in onDestroy.
     */
    public static volatile boolean isRunning = false;
    public static volatile Integer lastGeneration = null;
    public static volatile String lastError = null;
    /** The runtime status shown in the notification (DshHelper.setRuntimeStatus), and its progress. */
    public static volatile String statusText = null;
    public static volatile Integer statusProgress = null;

    public DshService() {
        this.lastJobId = -1;
    }

    /**
     * Returns early while a lock is already held, otherwise creates and acquires a new one tagged
     * "dsh-app:runtime", held without timeout until onDestroy.
     */
    public final void acquireWakeLock() {
        PowerManager.WakeLock wakeLock2 = this.wakeLock;
        if (wakeLock2 != null && wakeLock2.isHeld()) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService("power");
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, "dsh-app:runtime");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        this.wakeLock = wakeLock;
    }

    public final void showForeground(Notification notification, boolean z) {
        // Below Android Q the plain two-argument startForeground is used with id 3080; from Q on a
        // service type mask is built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            startForeground(3080, notification);
        } else {
            // For example, API 34 with z true passes SPECIAL_USE | LOCATION, while API 30 with z
            // false passes 0.
            AndroidCompat.startDshForeground(this, notification, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE : 0) | (z ? ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION : 0));
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onDestroy() {
        SharingStrategy runtimes = DshRuntime.RUN_TOKEN;
        ((BackgroundProtection) this.foregroundHolder.getValue()).detachService(this);
        isRunning = false;
        ProgressEventHandler progressEventHandler = this.installCallback;
        if (progressEventHandler != null) {
            // The listener is removed only when INSTALL registered one and INSTALL_DONE has not
            // already removed it.
            runtimes.getInstance(this).removeListener(progressEventHandler);
        }
        this.installCallback = null;
        SharingStrategy sharingStrategy = this.networkSignal;
        if (sharingStrategy != null) {
            runtimes.getInstance(this).releaseToken(sharingStrategy);
        }
        this.networkSignal = null;
        RuntimeNetworkCallback callback = this.networkCallback;
        if (callback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            Object unregistered;
            // Unregistering is wrapped so that any Throwable is captured into a failure result and
            // discarded instead of aborting the rest of the teardown.
            try {
                connectivityManager.unregisterNetworkCallback(callback);
                unregistered = Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                unregistered = Failures.createFailure(e);
            }
            Result.box_impl(unregistered);
        }
        this.networkCallback = null;
        PowerManager.WakeLock lock = this.wakeLock;
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        this.wakeLock = null;
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        DshRuntime runtime = DshRuntime.RUN_TOKEN.getInstance(this);
        String action = intent != null ? intent.getAction() : null;
        int result = 2;
        handled:
        {
            // A null intent or an intent without an action skips the switch and goes straight to
            // the launch path.
            if (action != null) {
                switch (action) {
                    case "io.github.taldafen.dsh_app.STOP": {
                        PluginState installing = PluginState.INSTALLING;
                        // During INSTALLING the whole stop request is dropped, including the
                        // foreground removal below; the phase is checked again under the runtime
                        // lock.
                        if (runtime.phase != installing) {
                            Integer stopGeneration = null;
                            // stopGeneration is honoured only when the extra is present, so the -1
                            // default never reaches the comparison.
                            if (intent.hasExtra("stopGeneration")) {
                                stopGeneration = intent.getIntExtra("stopGeneration", -1);
                            }
                            String stopOwner = intent.getStringExtra("stopOwner");
                            // Generation, owner and phase are read and changed under the runtime
                            // lock, together with any other code holding that lock.
                            synchronized (runtime) {
                                // For example, with launchGeneration 5 a request carrying
                                // stopGeneration 4 is ignored, one carrying 5 must also carry the
                                // same owner id to proceed, and one without stopGeneration stops
                                // unconditionally.
                                int generation = runtime.launchGeneration;
                                String owner = runtime.serviceRecovery.initialSessionId;
                                // A stop request aimed at an older launch is ignored.
                                if (stopGeneration != null
                                        && (stopGeneration.intValue() != generation || !Equality.areEqual(stopOwner, owner))) {
                                    break handled;
                                }
                                if (runtime.phase == installing) {
                                    break handled;
                                }
                                runtime.serviceRecovery.clear();
                                // Records which launch was stopped, after the recoverable launch
                                // options are cleared.
                                runtime.stoppedGeneration = runtime.launchGeneration;
                                RuntimeLauncher process = runtime.launcher;
                                // Without a launcher process the phase is settled here; with one,
                                // the process is told to stop and the phase is set to STOPPING.
                                if (process == null) {
                                    if (runtime.phase == PluginState.STARTING) {
                                        runtime.setPhase(PluginState.STOPPING);
                                        // A launch still starting is moved to STOPPING and an
                                        // InstallTask with kind 0 is queued on the runtime's
                                        // executor.
                                        runtime.executor.execute(new InstallTask(runtime, 0));
                                    } else if (!runtime.stopRequested && runtime.phase != PluginState.NOT_INSTALLED
                                            && runtime.phase != PluginState.ERROR) {
                                        // Other phases fall back to INSTALLED unless a stop is
                                        // already requested or the phase is NOT_INSTALLED or
                                        // ERROR.
                                        runtime.setPhase(PluginState.INSTALLED);
                                    }
                                } else {
                                    runtime.setPhase(PluginState.STOPPING);
                                    process.stop(true);
                                }
                            }
                            ((BackgroundProtection) this.foregroundHolder.getValue()).detachService(this);
                            // The service leaves the foreground here; with installCallback also
                            // null, the check after the block then calls stopSelf.
                            isRunning = false;
                            stopForeground(STOP_FOREGROUND_REMOVE);
                        }
                        break handled;
                    }
                    // START leaves only the switch, not the labeled block, so it continues into
                    // the launch path like a missing action.
                    case "io.github.taldafen.dsh_app.START":
                        break;
                    // Switches the service to install mode: drops background protection and any
                    // recoverable launch options, then shows the install notification in the
                    // foreground.
                    case "io.github.taldafen.dsh_app.INSTALL": {
                        ((BackgroundProtection) this.foregroundHolder.getValue()).detachService(this);
                        synchronized (runtime) {
                            runtime.serviceRecovery.clear();
                        }
                        RuntimeNotifications.ensureChannels(this);
                        this.upgrade = intent.getBooleanExtra("upgrade", false);
                        this.lastJobId = -1;
                        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
                        // Removes an earlier ready or failed notification, which INSTALL_DONE
                        // posts under the same id 3082.
                        notificationManager.cancel(3082);
                        showForeground(RuntimeNotifications.installNotification(this.lastJobId, this, this.upgrade), this.ongoing);
                        acquireWakeLock();
                        // Registered once even if INSTALL arrives repeatedly; the non-null
                        // installCallback then blocks the stopSelf at the end of the command.
                        if (this.installCallback == null) {
                            this.installCallback = new ProgressEventHandler(0, this);
                            runtime.addListener(this.installCallback);
                        }
                        break handled;
                    }
                    // Ends install mode: the listener is removed, the foreground is dropped unless
                    // a launch is starting or running, and a result notification may be posted,
                    // with a missing ok extra counting as success.
                    case "io.github.taldafen.dsh_app.INSTALL_DONE": {
                        ProgressEventHandler callback = this.installCallback;
                        if (callback != null) {
                            runtime.removeListener(callback);
                        }
                        this.installCallback = null;
                        if (runtime.phase != PluginState.STARTING && runtime.phase != PluginState.RUNNING) {
                            isRunning = false;
                            stopForeground(STOP_FOREGROUND_REMOVE);
                        }
                        boolean ok = intent.getBooleanExtra("ok", true);
                        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
                        boolean inForeground = MainActivity.isForeground;
                        boolean notificationsEnabled = notificationManager.areNotificationsEnabled();
                        // Only notify when the app is not on screen.
                        InstallOutcome outcome = null;
                        // Notifications must also be enabled; otherwise outcome stays null and the
                        // action ends without posting.
                        if (!inForeground && notificationsEnabled) {
                            outcome = ok ? InstallOutcome.READY : InstallOutcome.FAILED;
                        }
                        if (outcome == null) {
                            break handled;
                        }
                        notificationManager.createNotificationChannel(new NotificationChannel("dsh-runtime-ready",
                                LocaleUtils.getString(this, 2131624062), NotificationManager.IMPORTANCE_DEFAULT));
                        ObjectPair texts;
                        // READY and FAILED each choose a pair of string resources, first the title
                        // and then the text.
                        switch (outcome) {
                            case READY:
                                texts = new ObjectPair(Integer.valueOf(2131624066), Integer.valueOf(2131624065));
                                break;
                            case FAILED:
                                texts = new ObjectPair(Integer.valueOf(2131624064), Integer.valueOf(2131624063));
                                break;
                            default:
                                Logger3.throwNoWhenBranchMatched();
                                return 0;
                        }
                        int titleId = ((Number) texts.first).intValue();
                        int textId = ((Number) texts.second).intValue();
                        Notification.Builder builder = new Notification.Builder(this, "dsh-runtime-ready")
                                .setSmallIcon(2131165320).setContentTitle(LocaleUtils.getString(this, titleId))
                                .setContentText(LocaleUtils.getString(this, textId));
                        // Tapping opens MainActivity single-top through an immutable PendingIntent
                        // with request code 3082, and auto-cancel removes the notification
                        // afterwards.
                        PendingIntent activity = PendingIntent.getActivity(this, 3082,
                                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification notification = builder.setContentIntent(activity).setAutoCancel(true).build();
                        notificationManager.notify(3082, notification);
                        break handled;
                    }
                    // The task id comes from a data URI such as dsh-phone-task:42, whose
                    // scheme-specific part 42 parses to 42; any other scheme or a non-numeric part
                    // leaves it null and the action does nothing.
                    case "io.github.taldafen.dsh_app.PHONE_BACK": {
                        Uri data = intent.getData();
                        Long taskId = null;
                        if (data != null && Equality.areEqual(data.getScheme(), "dsh-phone-task")) {
                            String schemeSpecificPart = data.getSchemeSpecificPart();
                            if (schemeSpecificPart != null) {
                                taskId = IntParser.toLongOrNull(schemeSpecificPart);
                            }
                        }
                        if (taskId != null) {
                            PhoneControl phone = PhoneControl.Companion.get(this);
                            PhoneTask current = phone.currentTask();
                            // current is kept only when it is the task named by the intent.
                            if (current == null || current.id != taskId.longValue()) {
                                current = null;
                            }
                            // The task is paused first only if it is the current task, not already
                            // paused, and has no preview target in background control.
                            if (current != null && !current.paused && phone.backgroundControl.previewTarget(taskId) == null) {
                                phone.pauseTask(taskId, true);
                            }
                            // Navigation to the task's back target happens whether or not a pause
                            // was issued.
                            phone.navigate(phone.backTarget(taskId), null);
                        }
                        break handled;
                    }
                    // Same id parsing as PHONE_BACK; the task is stopped only when the phone's
                    // task queue has an entry for it and that entry's own queue finds the task.
                    case "io.github.taldafen.dsh_app.PHONE_STOP": {
                        Uri data = intent.getData();
                        Long taskId = null;
                        if (data != null && Equality.areEqual(data.getScheme(), "dsh-phone-task")) {
                            String schemeSpecificPart = data.getSchemeSpecificPart();
                            if (schemeSpecificPart != null) {
                                taskId = IntParser.toLongOrNull(schemeSpecificPart);
                            }
                        }
                        if (taskId != null) {
                            PhoneControl phone = PhoneControl.Companion.get(this);
                            long id = taskId;
                            PhoneTaskEntry entry = phone.taskQueue.find(id);
                            if (entry != null) {
                                PhoneTaskQueue queue = entry.queue;
                                PhoneTask task = queue.find(taskId);
                                if (task != null) {
                                    // The stop receives the queue that holds the task, together
                                    // with a fixed reason string.
                                    phone.stopTask(queue, task, "\u7528\u6237\u5728\u901a\u77e5\u91cc\u505c\u6b62");
                                }
                            }
                        }
                        break handled;
                    }
                    case "io.github.taldafen.dsh_app.PHONE_PAUSE": {
                        Uri data = intent.getData();
                        Long taskId = null;
                        if (data != null && Equality.areEqual(data.getScheme(), "dsh-phone-task")) {
                            String schemeSpecificPart = data.getSchemeSpecificPart();
                            if (schemeSpecificPart != null) {
                                taskId = IntParser.toLongOrNull(schemeSpecificPart);
                            }
                        }
                        if (taskId != null) {
                            // The pause extra, true when absent, is passed to pauseTask for the
                            // parsed id.
                            PhoneControl.Companion.get(this).pauseTask(taskId, intent.getBooleanExtra("pause", true));
                        }
                        break handled;
                    }
                    default:
                        break handled;
                }
            }
            // A null intent means the system recreated the service.
            boolean recreated = intent == null;
            synchronized (runtime) {
                // A stop request, or an install or stop in progress, skips the launch path
                // entirely.
                if (runtime.stopRequested || runtime.phase == PluginState.INSTALLING || runtime.phase == PluginState.STOPPING) {
                    break handled;
                }
                SessionState3 launches = runtime.serviceRecovery;
                RecoveryFlags options;
                // Locks nest runtime first, then serviceRecovery; keeping that order in any code
                // taking both avoids a deadlock between two threads.
                synchronized (launches) {
                    // A fresh start prefers pendingConfig and falls back to cachedConfig; a
                    // recreated start reads only cachedConfig.
                    options = recreated ? null : launches.pendingConfig;
                    if (options == null) {
                        options = launches.cachedConfig;
                    }
                }
                if (options == null) {
                    // Only a recreation without options is logged; a normal start without options
                    // ends silently.
                    if (recreated) {
                        runtime.log("[dsh-app] service recreation skipped: no recoverable launch options", "system",
                                "[dsh-app] service recreation skipped: no recoverable launch options");
                    }
                    break handled;
                }
                runtime.recoverOnExit = options.recoverOnExit;
                runtime.recoverOnFailure = options.recoverOnFailure;
            }
            RuntimeNotifications.ensureChannels(this);
            showForeground(RuntimeNotifications.runtimeNotification(this, runtime), this.ongoing);
            isRunning = true;
            BackgroundProtection protection = (BackgroundProtection) this.foregroundHolder.getValue();
            protection.service = this;
            protection.attachService();
            acquireWakeLock();
            // A network callback is registered at most once per service instance; repeated starts
            // reuse it.
            if (this.networkCallback == null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                NetworkState state = runtime.networkState;
                SharingStrategy signal;
                // A fresh token is installed in the network state with notified reset, under that
                // state's lock, before the callback that receives it is registered.
                synchronized (state) {
                    signal = new SharingStrategy(6);
                    state.token = signal;
                    state.notified = false;
                }
                this.networkSignal = signal;
                RuntimeNetworkCallback callback = new RuntimeNetworkCallback(runtime, signal);
                Object registered;
                try {
                    connectivityManager.registerDefaultNetworkCallback(callback);
                    registered = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable e) {
                    registered = Failures.createFailure(e);
                }
                if (Result.isSuccess_impl(registered)) {
                    this.networkCallback = callback;
                } else {
                    // If registration throws, the token is released and networkSignal cleared, so
                    // onDestroy has nothing to release and a later start tries again because
                    // networkCallback is still null.
                    runtime.releaseToken(signal);
                    this.networkSignal = null;
                }
            }
            PowerManager powerManager = (PowerManager) getSystemService("power");
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            Object policy;
            try {
                boolean ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                int restrictBackgroundStatus = connectivityManager.getRestrictBackgroundStatus();
                // Data saver status 1 reads as off, 2 as on with the app exempt, 3 as on and
                // anything else as unknown; battery optimization reads off when
                // isIgnoringBatteryOptimizations is true.
                policy = Result.constructor_impl("[dsh-app] background policy: battery optimization "
                        + (ignoringBatteryOptimizations ? "off" : "on") + ", data saver "
                        + (restrictBackgroundStatus != 1
                                ? restrictBackgroundStatus != 2 ? restrictBackgroundStatus != 3 ? "unknown" : "on"
                                : "on, app exempt"
                                : "off")
                        + ", notifications " + (notificationManager.areNotificationsEnabled() ? "on" : "off"));
            } catch (Throwable e) {
                policy = Failures.createFailure(e);
            }
            // If any of these queries throws, the policy line is simply not logged.
            String message = Result.isFailure_impl(policy) ? null : (String) policy;
            if (message != null) {
                runtime.log(message, "system", message);
            }
            // The runtime is started only after foreground, wake lock and network monitoring are
            // in place.
            runtime.start();
        }
        // Stops only when neither a launch nor an install keeps the service alive; passing startId
        // lets a newer start command cancel this stop.
        if (!isRunning && this.installCallback == null) {
            stopSelf(startId);
        }
        // Returns 1 only while running with no install listener, with cachedConfig set, no stop
        // requested and phase STARTING or RUNNING; cachedConfig is the value the recreated branch
        // reads. Anything else returns 2.
        return isRunning && this.installCallback == null && runtime.serviceRecovery.cachedConfig != null && !runtime.stopRequested
                && ArrayOps.listOf(new PluginState[]{PluginState.STARTING, PluginState.RUNNING}).contains(runtime.phase)
                ? 1 : result;
    }
}
