/*
 * Bridges a Flutter method channel to the always-on companion foreground service. It asks for
 * notification permission through system settings screens, starts the service when the stored
 * state allows it, and reports a status map back to Dart. Stored state is read through
 * AtomicFileReader on each use. Its epoch ties a permission request and any queued replies to the
 * enable cycle they began in. Battery and power-save broadcasts feed the batteryLow and powerSave
 * fields in every status. Within this class, only the plugin last attached to an engine, held in
 * the static instance, starts the service.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class AlwaysOnPlugin implements FlutterPlugin, ActivityAware, ActivityResultListener {
    /**
     * Incremented after each use in requestPermission, so successive settings requests carry
     * distinct codes; onActivityResult ignores any result whose code differs from the pending
     * request's.
     */
    public static int requestCode = 1129250816;
    public static AlwaysOnPlugin instance;
    public static String lastError;
    /**
     * Maps waiting for flushReplies; each is sent as a "reply" only if the stored state is enabled
     * and its "epoch" entry still equals the stored epoch, and is dropped otherwise.
     */
    public static final ArrayDeque replyQueue = new ArrayDeque();
    public static final LinkedHashSet pendingReplies = new LinkedHashSet<>();
    public MethodChannel channel;
    /**
     * flushReplies does nothing while this is false, leaving the queue untouched.
     */
    public boolean channelReady;
    public ActivityPluginBinding activityBinding;
    /**
     * Non-null while a settings screen opened by requestPermission is outstanding; while set, it
     * also blocks startAlwaysOnService.
     */
    public NotificationPermissionRequest pendingRequest;
    /**
     * Boxed so it can be null, meaning no low or okay signal has been seen since attach;
     * buildStatus reports it as is.
     */
    public Boolean batteryLow;
    public boolean powerSave;
    public Context context;
    public final CommandReceiver batteryReceiver = new CommandReceiver(2, this);

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        NotificationPermissionRequest request = pendingRequest;
        if (request == null) return false;
        if (requestCode != request.code) return false;
        // Any result code counts as an allow, because the real permission is checked again by
        // canPostNotifications inside startAlwaysOnService.
        finishRequest(true);
        return true;
    }

    /**
     * Answers callback with a status map, possibly later. While a request is pending, the callback
     * joins it and is answered when finishRequest runs. On API 33 and up without
     * POST_NOTIFICATIONS, it opens a settings screen if the activity is usable; with no usable
     * activity it answers at once and starts nothing. Otherwise it tries to start the service and
     * then answers at once.
     */
    public final void requestPermission(ResultCallback5 callback) {
        if (pendingRequest != null) {
            pendingRequest.results.add(callback);
            return;
        }
        boolean requestable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (requestable && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ActivityPluginBinding binding = activityBinding;
            Activity activity = (binding != null) ? binding.getActivity() : null;
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The request records the current stored epoch so finishRequest can tell whether
                // the feature was toggled meanwhile; requestCode++ hands out the current code,
                // then advances it.
                NotificationPermissionRequest request = new NotificationPermissionRequest(requestCode++, AtomicFileReader.INSTANCE.read(context).epoch, CollectionUtils.arrayListOf(new ResultCallback5[] {
                    callback,
                }));
                pendingRequest = request;
                CompanionNotifier.refresh();
                NotificationSettings settings = new NotificationSettings(context);
                Intent channel = settings.channelSettingsIntent(null);
                Intent appSettings = settings.appSettingsIntent();
                Intent[] intents = new Intent[] {
                    channel,
                    appSettings,
                };
                // The first settings screen that can be opened wins; the result arrives in onActivityResult.
                for (Intent intent : (List<Intent>) CollectionUtils.listOf(intents)) {
                    try {
                        activity.startActivityForResult(intent, request.code);
                        lastError = null;
                        return;
                    } catch (Exception e) {
                        // Only the simple class name is kept, and it shows up as "failure" in the
                        // next status.
                        lastError = e.getClass().getSimpleName();
                    }
                }
                // Neither intent could be started, so the request is closed at once and its
                // callback gets the status, without starting the service.
                finishRequest(false);
                return;
            }
        } else {
            startAlwaysOnService(true);
        }
        callback.success(buildStatus());
        CompanionNotifier.refresh();
    }

    /**
     * Closes the pending request, if any, and answers every callback gathered on it with one
     * shared status map. The service starts only when allow is true, this is still the live
     * instance, an activity is attached, and the stored state is enabled with the same epoch as
     * when the request began. For example, a request epoch of 4 against a stored epoch of 5 skips
     * the start.
     */
    public final void finishRequest(boolean allow) {
        NotificationPermissionRequest request = pendingRequest;
        if (request == null) return;
        // Cleared before startAlwaysOnService runs, because that method returns early while a
        // request is pending.
        pendingRequest = null;
        BatteryState state = AtomicFileReader.INSTANCE.read(context);
        if (allow && instance == this && activityBinding != null && state.enabled && state.epoch == request.epoch) {
            startAlwaysOnService(true);
        }
        Map status = buildStatus();
        for (Object callback : request.results) {
            ((ResultCallback5) callback).success(status);
        }
        CompanionNotifier.refresh();
    }

    /**
     * Sends a fresh status first, then drains the whole reply queue, reading the stored state once
     * for all entries.
     */
    public final void flushReplies() {
        if (!channelReady) return;
        channel.invokeMethod("status", buildStatus(), null);
        BatteryState state = AtomicFileReader.INSTANCE.read(context);
        while (!replyQueue.isEmpty()) {
            Map obj = (Map) replyQueue.removeFirst();
            if (!state.enabled) continue;
            Object epoch = obj.get("epoch");
            if (!Equality.equal(epoch, state.epoch)) continue;
            channel.invokeMethod("reply", obj, null);
        }
    }

    /**
     * Refreshes the battery fields from a broadcast intent; a null intent, as buildStatus passes,
     * maps to "" so only powerSave is refreshed.
     */
    public final void updateBatteryState(Intent intent) {
        String action = (intent instanceof Intent) ? intent.getAction() : null;
        Object battery = action;
        if (battery == null) battery = "";
        // Switches on the action's hashCode and then checks equals, since distinct strings can
        // share a hash; actions with no case, such as the power-save change, fall through to the
        // powerSave refresh.
        switch (battery.hashCode()) {
            case 490310653:
                
                if (((String) battery).equals("android.intent.action.BATTERY_LOW")) {
                    batteryLow = true;
                }
                break;
            case -1538406691:
                
                if (((String) battery).equals("android.intent.action.BATTERY_CHANGED")) {
                    // The battery_low extra is read only on API 28 (P) and up, and only when
                    // present, so older sticky intents leave batteryLow as it was.
                    if (intent instanceof Intent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && intent.hasExtra("battery_low")) {
                        batteryLow = intent.getBooleanExtra("battery_low", false);
                    }
                }
                break;
            case -1980154005:
                
                if (((String) battery).equals("android.intent.action.BATTERY_OKAY")) {
                    batteryLow = false;
                }
                break;
        }
        Object service = context.getSystemService("power");
        powerSave = ((PowerManager) service).isPowerSaveMode();
    }

    /**
     * Starts the foreground service only when this is the live instance, no request is pending,
     * the stored state is enabled, the service's running flag is false and notifications can be
     * posted; any failed check returns silently.
     */
    public final void startAlwaysOnService(boolean requestName) {
        if (instance != this || pendingRequest != null) return;
        BatteryState state0 = AtomicFileReader.INSTANCE.read(context);
        if (!state0.enabled) return;
        if (CompanionAlwaysOnService.running) return;
        if (!CompanionNotifications.canPostNotifications(context)) return;
        try {
            context.startForegroundService(new Intent(context, CompanionAlwaysOnService.class));
        } catch (Exception e) {
            // On failure with requestName set, the stored state is updated through
            // FlagStoreFunction(0, false); either way, the exception's class name is kept for the
            // next status.
            if (requestName) {
                AtomicFileReader.INSTANCE.update(context, new FlagStoreFunction(0, false));
            }
            lastError = e.getClass().getSimpleName();
        }
    }

    /**
     * Builds the map sent over the channel and to callbacks; batteryLow and failure may be null.
     */
    public final java.util.Map<String, Object> buildStatus() {
        // A null intent refreshes only powerSave, leaving batteryLow as the last broadcast set it.
        updateBatteryState(null);
        BatteryState state = AtomicFileReader.INSTANCE.read(context);
        ObjectPair enabled = new ObjectPair("enabled", state.enabled);
        ObjectPair epoch = new ObjectPair("epoch", state.epoch);
        ObjectPair running = new ObjectPair("running", Boolean.valueOf(CompanionAlwaysOnService.running));
        ObjectPair low = new ObjectPair("batteryLow", batteryLow);
        ObjectPair saving = new ObjectPair("powerSave", Boolean.valueOf(powerSave));
        return MapUtils.mapOf(new ObjectPair[] {
                enabled,
                epoch,
                running,
                low,
                saving,
                new ObjectPair("notificationAvailable", Boolean.valueOf(CompanionNotifications.canPostNotifications(context))),
                new ObjectPair("failure", lastError),
        });
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addActivityResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.applicationContext;
        // Reset so that a new engine reports battery state as unknown until a broadcast says
        // otherwise.
        batteryLow = null;
        // Makes this the instance allowed to start the service and to finish requests with a
        // start.
        instance = this;
        channel = new MethodChannel(binding.binaryMessenger, "dsh/companion/always_on");
        channel.setMethodCallHandler(new DispatchAdapter(5, this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.intent.action.BATTERY_LOW");
        intentFilter.addAction("android.intent.action.BATTERY_OKAY");
        intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
        // registerReceiver returns the current sticky BATTERY_CHANGED intent, if any, which seeds
        // batteryLow and powerSave right away.
        Intent sticky = context.registerReceiver(batteryReceiver, intentFilter);
        updateBatteryState(sticky);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The static instance is not cleared here.
        context.unregisterReceiver(batteryReceiver);
    }

    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding binding = activityBinding;
        if (binding != null) {
            binding.removeActivityResultListener(this);
        }
        activityBinding = null;
        // A full detach closes any pending request without starting the service, still answering
        // its callbacks.
        finishRequest(false);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        ActivityPluginBinding binding = activityBinding;
        if (binding != null) {
            binding.removeActivityResultListener(this);
        }
        activityBinding = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Re-registers this as the activity result listener on the new binding.
        onAttachedToActivity(binding);
    }
}
