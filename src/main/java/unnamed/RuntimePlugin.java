/*
 * Connects the Dart side to a shared DshRuntime controller. A method channel dispatches commands
 * to the runtime, to the storage and location permission flows, to background-protection settings
 * and to Android settings screens. An event channel registers a listener with the controller and
 * pushes status maps. Engine attach fills appContext and controller, claims the managed-skill slot
 * in the runtime's state cache, and registers both channels; activity attach adds this plugin as a
 * permission-result listener. A permission request parks its reply in pendingPermissionResult or
 * pendingLocationCallback until a matching request code arrives, or until activity detach resolves
 * the location reply. Many system calls are wrapped in a success/failure result object, so a
 * thrown exception becomes false or null instead of escaping to the channel.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.Result;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.Unit;

/**
 * Native side of the runtime: the method channel {@code dsh/runtime}, the
 * event channel {@code dsh/runtime/events} that pushes status snapshots, and
 * the permission and settings-screen helpers the Dart side asks for.
 */
public final class RuntimePlugin implements
        FlutterPlugin,
        ActivityAware,
        MethodCallHandler,
        StreamHandler,
        PermissionResultListener {

    /**
     * Runtime obtained in onAttachedToEngine; every method-channel command and the event stream go
     * through it, so it is null until the engine attaches.
     */
    public DshRuntime controller;
    public Context appContext;
    /**
     * Listener currently registered with controller for the event stream. onListen replaces it and
     * onCancel removes it, so at most one is registered at a time.
     */
    public ProgressEventHandler eventSink;
    /**
     * Null while no activity is attached; every path that needs a foreground activity reads it
     * through a null check first.
     */
    public ActivityPluginBinding activityBinding;
    /**
     * The single storage-permission reply still waiting for a grant result. A newer request first
     * answers the old one with the current storage status, so no caller is left without a reply.
     */
    public ResultCallback5 pendingPermissionResult;
    /**
     * The single outstanding coarse-location request. While it is set, a second
     * setBackgroundProtection call that needs the prompt gets location_request_pending.
     */
    public LocationPermissionCallback pendingLocationCallback;
    public boolean restored;

    /**
     * This engine's boundary-managed skill install. Recreated with the engine;
     * a survivor may outlive it, but can only answer this exact authority.
     */
    public RecoveryConfig managedSkillRequest;

    /**
     * Set to true at the end of onAttachedToEngine, after both channels exist; volatile, so a
     * write from the attach thread is visible to readers on other threads.
     */
    public volatile boolean attached;
    public MethodChannel methodChannel;
    /**
     * Installed as controller.processStateListener during engine attach, under the controller's
     * monitor.
     */
    public final ServiceCallbackAdapter serviceCallback = new ServiceCallbackAdapter(15, this);

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult tells storage and
     * location results apart by these two values.
     */
    private static final int REQUEST_PERMISSIONS = 0x5d5;
    private static final int REQUEST_LOCATION = 0x5d9;

    /** Starts from the foreground activity when there is one, else from the app context as a new task. */
    public static boolean startActivitySafely(RuntimePlugin plugin, Activity activity, Intent intent) {
        // The try block turns any Throwable from startActivity, such as an unresolvable intent,
        // into a failure value instead of letting it reach the caller.
        Object o;
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // A non-activity context must add FLAG_ACTIVITY_NEW_TASK before Android lets it
                // start an activity.
                plugin.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            o = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable t) {
            o = Failures.create(t);
        }
        // True means only that startActivity returned without throwing; it says nothing about what
        // the user then does on that screen.
        return Result.isSuccess_impl(o);
    }

    // ── background protection ─────────────────────────────────────────

    public final BackgroundProtection getBackgroundProtection() {
        // Created lazily once and stored in a static field, so later calls and later plugin
        // instances reuse the same object; it is built from the application context rather than
        // from an activity.
        BackgroundProtection instance = BackgroundProtection.instance;
        if (instance == null) {
            instance = new BackgroundProtection(Objects.requireNonNull(appContext.getApplicationContext()));
            BackgroundProtection.instance = instance;
        }
        return instance;
    }

    // ── permission grant results ─────────────────────────────────────

    @Override public boolean onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Returning true claims the result for one of this plugin's two request codes; any other
        // code returns false so other listeners can handle it. Neither branch reads grantResults:
        // each one re-reads current state instead.
        switch (requestCode) {
            case REQUEST_LOCATION -> {
                LocationPermissionCallback callback = pendingLocationCallback;
                // The code is claimed even with nothing waiting, for example when
                // onDetachedFromActivity already resolved the request.
                if (callback == null) return true;
                // The slot is cleared before the callback runs, so a setBackgroundProtection call
                // made from it finds the slot free.
                pendingLocationCallback = null;
                getBackgroundProtection().refresh();
                callback.invoke();
                return true;
            }
            case REQUEST_PERMISSIONS -> {
                // The waiting caller gets a fresh storage status computed from the context rather
                // than the raw grant arrays.
                if (pendingPermissionResult != null) pendingPermissionResult.success(StorageAccess.getStorageStatus(appContext));
                pendingPermissionResult = null;
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    // ── utilities ────────────────────────────────────────────────────

    /** Null when there is no active network or the lookup failed. */
    public final Boolean isNetworkMetered() {
        // Stays null and becomes the answer when the lookup throws.
        Object o = null;
        Object o1;
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the answer is null; otherwise it is the system's metered
            // flag. For example, an active unmetered Wi-Fi network gives FALSE.
            o1 = Result.constructor_impl(cm.getActiveNetwork() == null ? null : Boolean.valueOf(cm.isActiveNetworkMetered()));
        } catch (Throwable t) {
            o1 = Failures.create(t);
        }
        Object r = o1;
        // A failed lookup falls back to o, which is still null, so callers cannot tell an error
        // from having no network.
        if (Result.isFailure_impl(r)) r = o;

        return (Boolean) r;
    }

    public final boolean openLocationSettingsIfNeeded() {
        // Without a foreground activity nothing is opened and the answer is false.
        var foreground = activityBinding != null ? activityBinding.getActivity() : null;
        if (foreground != null) {
            BackgroundProtection current = getBackgroundProtection();
            // Opens the location-source screen only when the background-protection status reports
            // location services disabled; any other state opens this app's details page.
            return openSettings(foreground, "android_background_location_services_disabled".equals(current.getStatus().get("error")));
        }
        return false;
    }

    /** Opens the system location settings, or this app's details page. */
    public final boolean openSettings(Activity activity, boolean locationServices) {
        Intent intent;
        // The two screens need different intents: location settings take a plain action, while app
        // details needs a package: URI that names this app.
        if (locationServices) {
            intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        } else {
            Uri uri = Uri.parse("package:" + appContext.getPackageName());
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        }
        Object o;
        try {
            activity.startActivity(intent);
            o = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable t) {
            o = Failures.create(t);
        }
        // Reports whether startActivity threw, not whether the screen is still showing.
        return Result.isSuccess_impl(o);
    }

    /**
     * Deep-links into the vendor's background, autostart or pop-up settings
     * for this app. Every candidate is checked with resolveActivityInfo and
     * must be exported; the last resort is this app's details page.
     *
     * @return where we landed: {@code "vendor"}, {@code "details"}, or null.
     */
    public final String openVendorSettings(VendorSwitch s) {
        // pkg is sent to vendor screens as an extra and also builds the details-page fallback URI.
        PackageManager pm = appContext.getPackageManager();
        String pkg = appContext.getPackageName();
        var foreground = activityBinding != null ? activityBinding.getActivity() : null;

        String brand = Build.BRAND;
        // The manufacturer is checked first and the brand only when the manufacturer is not
        // recognised; when both fail, vendor stays null.
        String vendor = DeviceVendor.detectVendor(Build.MANUFACTURER);
        if (vendor == null) vendor = DeviceVendor.detectVendor(brand);

        // An empty list skips the loop and goes straight to the details-page fallback. This is
        // also the outcome for an unknown vendor or a switch a vendor has no case for, such as
        // POPUP on huawei or honor.
        List candidates = EmptyList.INSTANCE;
        if (vendor != null) {
            // Candidates are tried in list order, and the first one that resolves to an exported
            // activity and starts without throwing wins.
            switch (vendor) {
                case "huawei" -> {
                    if (s == VendorSwitch.BACKGROUND) {
                        candidates = ListFactory.ofArray(new SettingsTarget[]{new SettingsTarget(28, "com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", null),
                                new SettingsTarget(28, "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity", null),
                                new SettingsTarget(28, "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.optimize.process.ProtectActivity", null)});
                    }
                }
                case "xiaomi" -> {
                    switch (s) {
                        case BACKGROUND -> candidates = ListFactory.of(new SettingsTarget(4, "com.miui.powerkeeper",
                                "com.miui.powerkeeper.ui.HiddenAppsConfigActivity", "package_name"));
                        case AUTOSTART -> candidates = ListFactory.of(new SettingsTarget(28, "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity", null));
                        case POPUP -> candidates = ListFactory.ofArray(new SettingsTarget[]{new SettingsTarget(20, "com.miui.securitycenter",
                                "com.miui.permcenter.permissions.PermissionsEditorActivity", "extra_pkgname"),
                                new SettingsTarget(20, "com.miui.securitycenter",
                                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity", "extra_pkgname")});
                    }
                }
                case "vivo" -> {
                    switch (s) {
                        case BACKGROUND -> candidates = ListFactory.ofArray(new SettingsTarget[]{new SettingsTarget(28, "com.vivo.abe",
                                "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity", null),
                                new SettingsTarget(28, "com.iqoo.powersaving",
                                        "com.iqoo.powersaving.PowerSavingManagerActivity", null)});
                        case AUTOSTART -> candidates = ListFactory.ofArray(new SettingsTarget[]{new SettingsTarget(28, "com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", null),
                                new SettingsTarget(28, "com.iqoo.secure",
                                        "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager", null),
                                new SettingsTarget(28, "com.iqoo.secure",
                                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", null)});
                        case POPUP -> candidates = ListFactory.ofArray(new SettingsTarget[]{new SettingsTarget(20, "com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity", "packagename"),
                                new SettingsTarget(18, "com.vivo.permissionmanager", null, "packagename"),
                                new SettingsTarget(28, "com.vivo.permissionmanager",
                                        "com.vivo.permissionmanager.activity.PurviewTabActivity", null)});
                    }
                }
                case "honor" -> {
                    if (s == VendorSwitch.BACKGROUND) {
                        candidates = ListFactory.ofArray(new SettingsTarget[]{new SettingsTarget(28, "com.hihonor.systemmanager",
                                "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity", null),
                                new SettingsTarget(28, "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", null)});
                    }
                }
                default -> {
                }
            }
        }
        for (SettingsTarget candidate : (List<SettingsTarget>) candidates) {
            String className = candidate.className;
            String packageName = candidate.packageName;
            Intent intent;
            // A known class name gives an explicit component. Otherwise the candidate is sent by
            // action, limited to its package, and a candidate with neither class nor action is
            // skipped.
            if (className != null) {
                intent = new Intent().setComponent(new ComponentName(packageName, className));
            } else {
                String action = candidate.action;
                if (action == null) continue;
                intent = new Intent(action).setPackage(packageName);
            }
            // The extras tell the vendor screen which app to show, by package name and, when a key
            // is set, by the app's visible label.
            if (candidate.packageExtraKey != null) intent.putExtra(candidate.packageExtraKey, pkg);
            if (candidate.labelExtraKey != null) intent.putExtra(candidate.labelExtraKey, appContext.getApplicationInfo().loadLabel(pm).toString());
            // resolve before firing: only exported activities are started
            Object o1;
            try {
                // A throw from resolveActivityInfo is treated the same as no match: r1 becomes
                // null and the candidate is skipped.
                o1 = Result.constructor_impl(intent.resolveActivityInfo(pm, 0));
            } catch (Throwable t) {
                o1 = Failures.create(t);
            }
            Object r1 = o1;
            if (Result.isFailure_impl(r1)) r1 = null;

            ActivityInfo info = (ActivityInfo) r1;
            // An activity that is not exported cannot be started by another app, so it is skipped
            // instead of risking a failed launch.
            if (info != null && info.exported) {
                // For an action-based intent the resolved component is pinned, so the activity
                // that starts is the one just checked for export.
                if (className == null) intent.setClassName(info.packageName, info.name);
                // If the start throws, the loop moves on to the next candidate instead of giving
                // up.
                if (startActivitySafely(this, foreground, intent)) return "vendor";
            }
        }

        // Last resort: our own app details page.
        return startActivitySafely(this, foreground, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + pkg))) ? "details" : null;
    }

    // ── phone storage ─────────────────────────────────────────────────

    public final void requestPermissions(ResultCallback5 done) {
        // When all-files access is already held, no dialog is shown and the current status comes
        // back at once.
        if (StorageAccess.hasAllFilesAccess(appContext)) {
            done.success(StorageAccess.getStorageStatus(appContext));
            return;
        }
        var activity = activityBinding != null ? activityBinding.getActivity() : null;
        if (activity == null) {
            // Replies with the error code no_activity, because runtime permissions can only be
            // requested from an activity.
            done.error("no_activity", "no foreground activity", null);
            return;
        }
        // Answers any reply that is already waiting before it is replaced, so both callers get
        // exactly one reply.
        if (pendingPermissionResult != null) pendingPermissionResult.success(StorageAccess.getStorageStatus(appContext));
        pendingPermissionResult = done;
        // The grant result arrives in onRequestPermissionsResult under REQUEST_PERMISSIONS, which
        // then answers done.
        activity.requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSIONS);
    }

    /** Persists the audio/location switches and asks for coarse location when it was just enabled. */
    public final void setBackgroundProtection(MethodCall call, ResultCallback5 result) {
        Boolean audioEnabled, locationEnabled;
        // A missing argument reads as null and leaves that stored switch unchanged.
        locationEnabled = (Boolean) call.argument("locationEnabled");
        BackgroundProtection settings = getBackgroundProtection();
        audioEnabled = (Boolean) call.argument("audioEnabled");
        SharedPreferences.Editor e = settings.preferences.edit();
        if (audioEnabled != null) {
            e.putBoolean("audio", audioEnabled);
            // Writing a switch also clears its unavailable flag, so refresh re-evaluates that
            // feature from scratch.
            settings.audioUnavailable = false;
        }
        if (locationEnabled != null) {
            e.putBoolean("location", locationEnabled);
            settings.locationUnavailable = false;
        }
        // apply updates the in-memory preferences at once and writes to disk later, so the refresh
        // below already sees the new values.
        e.apply();
        settings.refresh();
        Activity foreground = activityBinding != null ? activityBinding.getActivity() : null;
        // Prompts only when location was turned on in this call, coarse location is not granted
        // and an activity is present. In every other case the reply is the status right away, even
        // if the permission is still missing.
        if (Equality.areEqual(locationEnabled, Boolean.TRUE) && getBackgroundProtection().locationManager.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && foreground != null) {
            LocationPermissionCallback waiting = new LocationPermissionCallback(result, this);
            // Only one location prompt may be outstanding; the later caller gets the error and the
            // earlier one keeps the slot.
            if (pendingLocationCallback != null) {
                result.error("location_request_pending", null, null);
                return;
            }
            pendingLocationCallback = waiting;
            try {
                // On success the reply is deferred to the callback, which runs from
                // onRequestPermissionsResult or onDetachedFromActivity.
                foreground.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
                return;
            } catch (RuntimeException ignored) {
                // If requestPermissions throws, the slot is freed so the next attempt is not
                // rejected as pending.
                pendingLocationCallback = null;
                result.error("location_request_failed", null, null);
                return;
            }
        }
        result.success(getBackgroundProtection().getStatus());
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        // Also reached after a configuration change through
        // onReattachedToActivityForConfigChanges, which re-registers the listener that detach
        // removed.
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
    }

    @Override public void onAttachedToEngine(FlutterPluginBinding binding) {
        appContext = binding.applicationContext;

        // The runtime comes from getInstance with the application context, so engines in the same
        // process share one controller.
        DshRuntime runtime = DshRuntime.RUN_TOKEN.getInstance(binding.applicationContext);
        controller = runtime;
        // One managed slot per engine authority: replace synchronously, then
        // cancel the old slot's pending work.
        RecoveryConfig request = new RecoveryConfig();
        // The new request starts enabled; installManagedSkill only serves entries whose owner is
        // this exact object while it stays enabled.
        request.enabled = true;
        StateCache cache = runtime.stateCache;
        RecoveryConfig replaced;
        // Under the cache lock the previous engine's config is disabled, this one is installed,
        // the cached entry is dropped and the cache is invalidated. Work holding the old config
        // then sees it as no longer enabled.
        synchronized (cache) {
            replaced = cache.config;
            if (replaced != null) replaced.enabled = false;
            cache.config = request;
            cache.entry = null;
            cache.invalidate();
        }
        // The old slot's queued work is cancelled outside the lock, with no request id given.
        if (replaced != null) runtime.restartHooks.cancelMatching(replaced, null);
        // Kept for later calls: installManagedSkill and cancelManagedSkill act only on this
        // request object.
        managedSkillRequest = request;

        MethodChannel channel = new MethodChannel(binding.binaryMessenger, "dsh/runtime");
        channel.setMethodCallHandler(this);
        methodChannel = channel;

        // The event channel needs no field, because onListen and onCancel manage the sink.
        new EventChannel(binding.binaryMessenger, "dsh/runtime/events").setStreamHandler(this);

        attached = true;
        DshRuntime current = controller;
        ServiceCallbackAdapter callback = serviceCallback;
        // The listener is set under the controller's monitor, the same lock the install path holds
        // while it checks and changes phase.
        synchronized (current) {
            current.processStateListener = callback;
        }
    }

    @Override public void onCancel(Object arguments) {
        // Unregisters the listener so the controller stops pushing to a stream Dart has closed.
        if (eventSink != null) controller.removeListener(eventSink);
        eventSink = null;
    }

    @Override public void onDetachedFromActivity() {
        // Stops listening before the binding is dropped; the binding is null from here until an
        // activity attaches again.
        if (activityBinding != null) activityBinding.removeRequestPermissionsResultListener(this);
        activityBinding = null;
        LocationPermissionCallback pending = pendingLocationCallback;
        // A waiting location reply is settled here, because its result cannot arrive through a
        // binding that is gone; the status is refreshed before the callback runs.
        if (pending == null) return;
        pendingLocationCallback = null;
        getBackgroundProtection().refresh();
        pending.invoke();
    }

    /**
     * A configuration change is handled as a full detach, so a waiting location prompt is settled
     * instead of carried over.
     */
    @Override public void onDetachedFromActivityForConfigChanges() { onDetachedFromActivity(); }

    @Override public void onListen(Object arguments, EventSinkFactory events) {
        // A repeated listen first drops the old listener, so events are not sent twice.
        if (eventSink != null) controller.removeListener(eventSink);
        EventSinkFactory output = events;
        // The sink is wrapped in a listener that the controller calls for each later event.
        eventSink = new ProgressEventHandler(1, output);
        controller.addListener(eventSink);
        // Send the current status right after subscribing.
        output.success(MapUtils.mapOf(
                new Pair("type", "status"),
                new Pair("status", controller.statusMap())));
    }

    /** Handles every call on the {@code dsh/runtime} channel. */
    @Override
    @SuppressLint("BatteryLife")
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        // Each case replies once, either here or through a handler given to work that finishes
        // later, such as the executor tasks and SkillInstallTask.
        DshRuntime ctrl = controller;
        ResultCallback5 reply = result;
        Map map = null;
        switch (call.method) {
            case "turnRunning" -> {
                BackgroundProtection settings = getBackgroundProtection();
                // Only an explicit TRUE resumes; a missing or non-boolean running argument
                // suspends.
                settings.suspended = !Equality.areEqual(call.argument("running"), Boolean.TRUE);
                settings.refresh();
                reply.success(null);
            }
            case "install" -> {
                // A fast busy check before the service starts; it is repeated under the controller
                // lock because phase can change in between.
                if (ctrl.phase == PluginState.INSTALLING) {
                    reply.error("install_busy", null, null);
                    return;
                }
                Intent intent = new Intent(appContext, DshService.class).setAction("io.github.taldafen.dsh_app.INSTALL");
                // The upgrade extra is true when the status reports an installedVersion.
                Intent upgrade = intent.putExtra("upgrade", ctrl.statusMap().get("installedVersion") != null);
                appContext.startForegroundService(upgrade);
                boolean dropKept = Equality.areEqual(call.argument("dropKept"), Boolean.TRUE);
                // Receives null on success or a Throwable on failure, and answers reply either
                // way.
                MultiStepFunction done = new MultiStepFunction(this, reply, 1);
                synchronized (ctrl) {
                    if (ctrl.phase == PluginState.INSTALLING) {
                        reply.error("install_busy", null, null);
                    } else {
                        Object o;
                        try {
                            // isRuntimeCurrent is wrapped, so an exception becomes failure and
                            // reaches done instead of the channel.
                            o = Result.constructor_impl(ctrl.runtimeInstall().isRuntimeCurrent());
                        } catch (Throwable t) {
                            o = Result.constructor_impl(new Result.Failure(t));
                        }
                        Throwable failure = Result.exceptionOrNull_impl(o);
                        if (failure == null) {
                            // If the runtime is already current, the phase is not ERROR and no
                            // stop was asked for, nothing is reinstalled; NOT_INSTALLED becomes
                            // INSTALLED and the call succeeds.
                            if ((Boolean) o && ctrl.phase != PluginState.ERROR && !ctrl.stopRequested) {
                                if (ctrl.phase == PluginState.NOT_INSTALLED) {
                                    ctrl.setPhase(PluginState.INSTALLED);
                                }
                                done.invoke(null);
                            } else if (ctrl.launcher == null && !ctrl.stopRequested
                                    && !ArrayOps.setOf(new PluginState[]{PluginState.STARTING, PluginState.RUNNING, PluginState.STOPPING}).contains(ctrl.phase)) {
                                // Phase is set to INSTALLING under the lock before the task is
                                // queued, so a concurrent install call sees it as busy.
                                ctrl.setPhase(PluginState.INSTALLING);
                                ctrl.executor.execute(new InstallTask(ctrl, dropKept, done, 4));
                            } else {
                                // Reached while a launcher exists, a stop was asked for, or the
                                // runtime is starting, running or stopping; the message is
                                // runtime_upgrade_blocked:running.
                                String message = "runtime_upgrade_blocked:".concat("running");
                                done.invoke(new RuntimeBlockedException(message));
                            }
                        } else {
                            done.invoke(failure);
                        }
                    }
                }
            }
            case "start" -> {
                Map env = (Map) call.argument("env");
                // A missing env map counts as empty.
                Map source = env == null ? java.util.Collections.EMPTY_MAP : env;
                ArrayList<Pair> pairs = new ArrayList<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    String text;
                    // Null values are dropped and others are converted with toString; for example
                    // {A: 1, B: null} becomes {A: "1"}.
                    if (value != null && (text = value.toString()) != null) {
                        pairs.add(new Pair(key, text));
                    }
                }
                Map launchEnv = MapUtils.toMap(pairs);
                // phoneStorage is false unless explicitly TRUE, while visualReplies is true unless
                // explicitly FALSE.
                ctrl.launch(
                        launchEnv,
                        Equality.areEqual(call.argument("phoneStorage"), Boolean.TRUE),
                        (String) call.argument("mode"),
                        !Equality.areEqual(call.argument("visualReplies"), Boolean.FALSE));
                reply.success(null);
            }
            case "stop" -> {
                ctrl.stopService();
                reply.success(null);
            }
            case "reset" -> {
                List keep = (List) call.argument("keep");
                // Converted into a LinkedHashSet, so duplicate paths collapse and first-seen order
                // is kept; a missing list keeps nothing.
                LinkedHashSet keepSet = KeepPaths.fromList(keep != null ? keep : EmptyList.INSTANCE);
                ctrl.stop(keepSet, new ResultHandler(reply, 2));
            }
            case "setAutoSafe" -> {
                // Any value other than an explicit FALSE, including a missing argument, turns
                // auto-safe on.
                ctrl.setAutoSafe(!Equality.areEqual(call.argument("enabled"), Boolean.FALSE));
                reply.success(null);
            }
            case "setDirectEngine" -> {
                try {
                    // The IllegalStateException message is passed to Dart as the detail of
                    // launch_method_unavailable.
                    ctrl.setDirectEngine(Equality.areEqual(call.argument("enabled"), Boolean.TRUE));
                    reply.success(null);
                } catch (IllegalStateException e) {
                    reply.error("launch_method_unavailable", e.getMessage(), null);
                }
            }
            case "setTawcEngine" -> {
                try {
                    ctrl.setTawcEngine(Equality.areEqual(call.argument("enabled"), Boolean.TRUE));
                    reply.success(null);
                } catch (IllegalStateException e) {
                    reply.error("launch_method_unavailable", e.getMessage(), null);
                }
            }
            case "clearFailure" -> {
                ctrl.clearFailure();
                reply.success(null);
            }

            case "getStatus" -> reply.success(ctrl.statusMap());
            case "installManagedSkill" -> {
                RecoveryConfig request = managedSkillRequest;
                // With no slot the call replies stale instead of failing.
                if (request == null) {
                    reply.success(MapUtils.mapOf(new Pair("result", null), new Pair("current", Boolean.FALSE), new Pair("reason", "stale")));
                    return;
                }
                Object spanToken = call.arguments;
                // Replies through result.success; this same reply is used by SkillInstallTask and
                // by the invalid/stale branch.
                MethodReference respond = new MethodReference(1, result, ResultCallback5.class, "success", "success(Ljava/lang/Object;)V", 0, 28);
                Set names = SkillSpec.ALLOWED_NAMES;
                Map<?, ?> wire = spanToken instanceof Map<?, ?> map1 ? map1 : null;
                SkillSpec spec = null;
                // Every field must have the exact expected type before any length check runs; a
                // wrong type leaves spec null, which is reported as invalid.
                if (wire != null
                        && wire.get("requestId") instanceof String requestId
                        && wire.get("expectedRoot") instanceof String expectedRoot
                        && wire.get("expectedToken") instanceof String expectedToken) {
                    Object generationRaw = wire.get("expectedGeneration");
                    // Accepted as Integer or Long, since the codec may send either for a Dart int;
                    // an Integer is widened, and any other type rejects the request.
                    Long expectedGeneration = generationRaw instanceof Integer small
                            ? Long.valueOf(small.intValue())
                            : generationRaw instanceof Long wide ? wide : null;
                    // Bounds: requestId 1 to 200 chars, root and token 1 to 4096 chars, generation
                    // at least 1, a name from ALLOWED_NAMES, and 1 to 64 files.
                    if (expectedGeneration != null
                            && wire.get("name") instanceof String name
                            && wire.get("files") instanceof Map<?, ?> files
                            && !requestId.isEmpty()
                            && requestId.length() <= 200
                            && !expectedRoot.isEmpty()
                            && expectedRoot.length() <= 4096
                            && !expectedToken.isEmpty()
                            && expectedToken.length() <= 4096
                            && expectedGeneration >= 1L
                            && names.contains(name)
                            && !files.isEmpty()
                            && files.size() <= 64) {
                        LinkedHashMap<String, String> exact = new LinkedHashMap<String, String>();
                        int total = 0;
                        for (Map.Entry<?, ?> entry : files.entrySet()) {
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            // A file path may be at most 512 chars and must match
                            // RELATIVE_FILE_PATH; content may be at most 524288 chars, with a
                            // running total of at most 1048576. Three 400000-char files reach
                            // 1200000 at the third, so the whole map is rejected.
                            if (!(key instanceof String relPath)
                                || relPath.length() > 512
                                || !SkillSpec.RELATIVE_FILE_PATH.matches(relPath)
                                || !(value instanceof String content)
                                || content.length() > 524288
                                || (total += content.length()) > 1048576) {
                                exact = null;
                                break;
                            }
                            exact.put(relPath, content);
                        }
                        // A valid set must contain SKILL.md; otherwise spec stays null.
                        if (exact != null && exact.containsKey("SKILL.md")) {
                            spec = new SkillSpec(requestId, expectedRoot, expectedToken, expectedGeneration, name, exact);
                        }
                    }
                }
                // Only an entry issued to this engine's live authority for the same token and generation counts.
                ManagedRequest fresh;
                if (spec != null) {
                    StateCache cache = ctrl.stateCache;
                    String token = spec.expectedToken;
                    long generation = spec.expectedGeneration;
                    fresh = cache.entry;
                    // The entry must belong to this exact request object, by identity, while it is
                    // still enabled, and must match the token and generation. An entry left from
                    // an earlier engine or generation fails this test.
                    if (fresh == null || fresh.owner != request || !request.enabled
                            || !fresh.token.equals(token) || fresh.generation != generation) {
                        fresh = null;
                    }
                } else {
                    fresh = null;
                }
                if (spec != null && fresh != null) {
                    Extractor2 queue = ctrl.restartHooks;
                    File dir = ctrl.runtimeInstall().rootfsDir;
                    DispatchTask6 onInstalled = new DispatchTask6(ctrl, fresh, 20);
                    SkillInstallTask task = new SkillInstallTask(request, spec, dir, onInstalled, respond);
                    // The task checks currency again; if it has gone stale, it completes at once
                    // with reason stale and is never queued.
                    if (!task.control.isCurrent()) {
                        queue.complete(task, new SkillInstallResult(null, "stale", 1));
                    } else {
                        boolean duplicate;
                        SkillInstallTask displaced;
                        boolean startNow;
                        // The queue holds one running task in entries and one waiting task in
                        // buffer, and both are read and changed under queue.cache.
                        synchronized (queue.cache) {
                            ArrayList pending = (ArrayList) ArrayOps.listOfNotNull(new SkillInstallTask[]{(SkillInstallTask) queue.entries, (SkillInstallTask) queue.buffer});
                            duplicate = false;
                            for (Object item : pending) {
                                SkillInstallTask other = (SkillInstallTask) item;
                                // A request with the same owner and requestId that is already
                                // running or waiting counts as a duplicate, and the new task is
                                // answered as such.
                                if (other.owner == request && other.spec.requestId.equals(spec.requestId)) {
                                    duplicate = true;
                                    break;
                                }
                            }
                            if (!duplicate) {
                                // An idle queue takes the task as running and starts it after the
                                // lock is released.
                                if ((SkillInstallTask) queue.entries == null) {
                                    queue.entries = task;
                                    displaced = null;
                                    startNow = true;
                                } else {
                                    // a newer request replaces the queued one
                                    displaced = (SkillInstallTask) queue.buffer;
                                    queue.buffer = task;
                                    if (displaced != null) {
                                        TaskControl control = displaced.control;
                                        if (control != null) {
                                            // Marks the displaced waiting task as cancelled, so it
                                            // can see this if it has already begun.
                                            control.cancelled = true;
                                        }
                                    }
                                    startNow = false;
                                }
                            } else {
                                displaced = null;
                                startNow = false;
                            }
                        }
                        // Completions happen after the lock is released, so reply callbacks never
                        // run while queue.cache is held.
                        if (duplicate) {
                            queue.complete(task, new SkillInstallResult(null, "duplicate", 1));
                        } else {
                            if (displaced != null) {
                                queue.complete(displaced, new SkillInstallResult(null, "cancelled", 1));
                            }
                            if (startNow) {
                                ((RecoveryActions) queue.owner).invoke(new DeferredAction(queue, task, 22));
                            }
                        }
                    }
                } else {
                    // Reason invalid means the arguments failed validation; stale means they were
                    // valid but matched no live entry.
                    respond.invoke(MapUtils.mapOf(new Pair("result", null), new Pair("current", Boolean.FALSE), new Pair("reason", spec == null ? "invalid" : "stale")));
                }
            }
            case "cancelManagedSkill" -> {
                Object reqTok = call.arguments;
                String id;
                id = reqTok instanceof Map<?, ?> map2 && map2.get("requestId") instanceof String s4 ? s4 : null;
                // An empty or too-long id, or a missing slot, is ignored silently; the call still
                // replies success.
                if (id != null && !id.isEmpty() && id.length() <= 200) {
                    RecoveryConfig request = managedSkillRequest;
                    if (request != null) {
                        ctrl.restartHooks.cancelMatching(request, id);
                    }
                }
                reply.success(null);
            }
            case "setWorkspaceRecovery" -> {{
                Object enabledRaw;
                Object argsTok = call.arguments;
                Boolean enabled;
                Map<?, ?> args = argsTok instanceof Map<?, ?> map3 ? map3 : null;
                // Only a real Boolean is accepted; a missing, null or non-boolean value gets
                // workspace_recovery_invalid.
                enabled = args != null && ((enabledRaw = args.get("enabled")) instanceof Boolean value) ? value : null;
                if (enabled == null) reply.error("workspace_recovery_invalid", "enabled must be a boolean", null);
                else ctrl.scheduleMaintenance(enabled, new ResultHandler(reply, 5));
            }}
            case "voiceModelLine" -> {
                RoutineNotice.showVoiceLine(appContext, (String) call.argument("text"), (Integer) call.argument("progress"));
                reply.success(null);
            }
            case "backgroundProtection" -> reply.success(getBackgroundProtection().getStatus());
            case "setBackgroundProtection" -> setBackgroundProtection(call, reply);
            // Replies "vendor", "details" or null, depending on what openVendorSettings could
            // open.
            case "openBackgroundSettings" -> reply.success(openVendorSettings(VendorSwitch.BACKGROUND));
            case "openVendorSettings" -> {
                // When fromName gives null, for a missing or unrecognised name, the background
                // switch is used.
                VendorSwitch requested = VendorSwitches.fromName((String) call.argument("switch"));
                reply.success(openVendorSettings(requested == null ? VendorSwitch.BACKGROUND : requested));
            }
            case "batteryExempt" -> reply.success(((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(appContext.getPackageName()));
            case "networkMetered" -> reply.success(isNetworkMetered());

            case "requestBatteryExempt" -> {
                Uri uri = Uri.parse("package:" + appContext.getPackageName());
                Activity foreground1 = activityBinding != null ? activityBinding.getActivity() : null;
                // Stays false when none of the three intents could be started.
                Boolean ok = false;

                // The direct exemption prompt is tried first, then the system's battery
                // optimisation list, then this app's details page.
                for (Object candidate : ListFactory.ofArray(new Intent[]{
                        new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri),
                        new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)})) {
                    Intent intent1 = (Intent) candidate;
                    // true only after startActivity succeeds.
                    if (startActivitySafely(this, foreground1, intent1)) {
                        ok = true;
                        break;
                    }
                }
                reply.success(ok);
            }

            case "storageStatus" -> reply.success(StorageAccess.getStorageStatus(appContext));

            case "requestStorage" -> requestPermissions(reply);

            case "openBackgroundProtectionSettings" -> reply.success(openLocationSettingsIfNeeded());

            case "openAllFilesAccess" -> {
                Boolean opened = false;
                // The all-files-access screen exists only on Android R and later; on older
                // versions nothing is started and the reply is false.
                var o2 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:" + appContext.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        : null;
                if (o2 != null) {
                    Object o3;
                    try {
                        // Started from the application context with FLAG_ACTIVITY_NEW_TASK, so no
                        // foreground activity is needed.
                        appContext.startActivity(o2);
                        o3 = Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable t) {
                        o3 = Failures.create(t);
                    }
                    if (Result.isSuccess_impl(o3)) {
                        opened = true;
                    }
                }
                reply.success(opened);
            }

            case "publishDiagnostics" -> {
                String body = (String) call.argument("markdown");
                boolean direct = Equality.areEqual(call.argument("manual"), Boolean.TRUE);
                // Bodies over 262144 chars are ignored. The file is written only when the runtime
                // is current, and any exception leaves map null, so Dart gets null instead of an
                // error.
                if (body != null && body.length() <= 262144) {
                    Object checkedAt = call.argument("collectedAt");
                    Object sectionsTok = call.argument("sections");
                    try {
                        if (ctrl.runtimeInstall().isRuntimeCurrent()) {
                            File diag = PhoneDiagnostics.writeDiagnosticsFile(ctrl.runtimeInstall().rootfsDir, body, ctrl.isSafeMode(), direct);
                            ctrl.deferredProbe.record(checkedAt, sectionsTok, direct);
                            map = MapUtils.mapOf(new Pair("path", diag.getAbsolutePath()), new Pair("bytes", diag.length()));
                        }
                    } catch (Exception ignored) {
                    }
                }
                reply.success(map);
            }

            case "failureLog" -> {
                // The latest failure log is preferred over the normal-mode one; with neither
                // failure set, nothing is read.
                String file = ctrl.failure != null ? "failure-latest.log"
                        : ctrl.mainFailure != null ? "failure-normal.log"
                        : null;
                // The reply stays an empty list when no log applies or reading it throws.
                Object content = EmptyList.INSTANCE;
                if (file != null) {
                    try {
                        content = FileIo.readText(new File(ctrl.logDir, file));
                    } catch (Exception ignored) {}
                }
                reply.success(content);
            }

            // Runs on the runtime executor, so the channel thread is not blocked; the handler
            // sends the reply when the task finishes.
            case "lastKnownGood" -> ctrl.executor.execute(new TaskRunner(ctrl, new ResultHandler(reply, 3), 6));

            case "restoreLastKnownGood" -> ctrl.executor.execute(new TaskRunner(ctrl, new ResultRelay(reply, 0), 7));

            case "safePreflight" -> ctrl.executor.execute(new TaskRunner(ctrl, new ResultHandler(reply, 4), 8));

            case "moveAside" -> {
                List paths = (List) call.argument("paths");
                List targets = paths != null ? paths : EmptyList.INSTANCE;
                ctrl.executor.execute(new PostTask(ctrl, targets, new ResultRelay(reply, 1), 9));
            }

            case "getLogs" -> {
                Integer n = (Integer) call.argument("lines");
                // Defaults to 500 lines; unlike getLogSnapshot, the count is not clamped here.
                reply.success(ctrl.lastLogLines(n != null ? n : 500));
            }

            case "getLogSnapshot" -> {
                Integer wanted = (Integer) call.argument("lines");
                // Defaults to 300 and is clamped to 0..2000; for example, a request for 5000 gives
                // 2000.
                int n = MathUtils.clamp(wanted != null ? wanted : 300, 0, 2000);
                FileLogger buffer = ctrl.logWriter;
                Iterable tail;
                long sequence;
                // The tail and the sequence are read under the same lock, so throughSeq matches
                // the entries taken.
                synchronized (buffer.lock) {
                    tail = CollectionUtils.takeLast(n, buffer.recentEntries);
                    sequence = buffer.sequence;
                }
                ArrayList<Object> entries = new ArrayList<>(CollectionUtils.sizeOf(tail));
                for (Object item : tail) {
                    entries.add(((LogEntry) item).toMap());
                }
                reply.success(MapUtils.mapOf(new Pair("entries", entries), new Pair("throughSeq", sequence)));
            }
            case "backgroundSettings" -> {
                String detected = DeviceVendor.detectVendor(Build.MANUFACTURER);
                // Uses the same manufacturer-then-brand detection as openVendorSettings; vendor
                // can be null.
                String vendor = detected == null ? DeviceVendor.detectVendor(Build.BRAND) : detected;
                PackageItemInfo applicationInfo = appContext.getApplicationInfo();
                reply.success(MapUtils.mapOf(
                        new Pair("vendor", vendor),
                        new Pair("label", applicationInfo.loadLabel(appContext.getPackageManager()).toString())));
            }

            // Unknown method names are reported as not implemented instead of being left
            // unanswered.
            default -> reply.notImplemented();
        }
    }

    /**
     * Re-registers the permission listener that onDetachedFromActivityForConfigChanges removed.
     */
    @Override public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) { onAttachedToActivity(binding); }
}
