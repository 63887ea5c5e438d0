/*
 * Exposes a Flutter plugin that opens the app's details settings page and, on each engine attach,
 * wires a new method channel to the shared PetOverlayController state. Setup for the whole process
 * runs only the first time. It loads saved preferences, registers the lifecycle, screen and
 * configuration listeners, and computes the first visibility. Every attach then bumps the session
 * generation and clears pending requests, asks, bubbles and actions before installing the new
 * handler. The activity fields track the activity binding, so intents can be launched from an
 * activity when one is attached.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import io.github.taldafen.dsh_app.MainActivity;

/**
 * Flutter plugin that can open the app's settings page and that sets up the overlay controller
 * when attached to an engine.
 */
public final class AppSettingsPlugin implements FlutterPlugin, ActivityAware {
    public MethodChannel channel;
    public Context context;
    public Activity activity;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.applicationContext;
        // A handler left on an earlier channel is removed, so only the new channel receives calls.
        MethodChannel previous = channel;
        if (previous != null) {
            previous.setMethodCallHandler(null);
        }
        MethodChannel newChannel = new MethodChannel(binding.binaryMessenger, "");
        channel = newChannel;
        FlutterAssets assets = binding.flutterAssets;
        PetOverlayController controller = PetOverlayController.INSTANCE;
        ActionCallback assetCallback = new ActionCallback(28, assets);
        // Process-wide overlay setup runs only once.
        if (!PetOverlayController.started) {
            // The flag is static, so setting it first keeps later engine attaches in this process
            // from registering listeners twice.
            PetOverlayController.started = true;
            Context applicationContext = context.getApplicationContext();
            PetOverlayController.appContext = applicationContext;
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("", Context.MODE_PRIVATE);
            PetOverlayController.prefs = sharedPreferences;
            String draft = sharedPreferences.getString("ask_draft", "");
            // A missing draft is treated as the empty string.
            PetOverlayController.askDraft.restore(draft != null ? draft : "");
            PetOverlayController.overlay = new OverlayHost(PetOverlayController.appContext, assetCallback);
            PetSettings visibility = PetOverlayController.settings;
            visibility.enabled = PetOverlayController.prefs.getBoolean("enabled", false);
            visibility.alwaysShow = PetOverlayController.prefs.getBoolean("alwaysShow", false);
            visibility.snoozedUntil = PetOverlayController.prefs.getLong("snoozedUntil", 0L);
            // Only the exact string "left" docks left. A missing or other value docks right.
            Side side = "left".equals(PetOverlayController.prefs.getString("dockSide", null))
                    ? Side.LEFT : Side.RIGHT;
            float dockY = PetOverlayController.prefs.getFloat("dockY", LayoutRule.DEFAULT.y);
            PetOverlayController.layoutRule = new LayoutRule(side, dockY);
            // The activity was already in the foreground before the lifecycle callbacks were
            // registered, so it is counted here by hand.
            if (MainActivity.isForeground) {
                PetOverlayController.foregroundCount = 1;
            }
            // Activity lifecycle callbacks can only be registered on an Application context.
            if (PetOverlayController.appContext instanceof Application) {
                ((Application) PetOverlayController.appContext)
                        .registerActivityLifecycleCallbacks(PetOverlayController.lifecycleCallbacks);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.USER_PRESENT");
            filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
            int sdk = Build.VERSION.SDK_INT;
            // From Android 13 a receiver flag is required. Not-exported still receives these
            // system broadcasts.
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                PetOverlayController.appContext.registerReceiver(
                        PetOverlayController.screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                PetOverlayController.appContext.registerReceiver(PetOverlayController.screenReceiver, filter);
            }
            Configuration configuration = PetOverlayController.appContext.getResources().getConfiguration();
            // A copy is stored, so the snapshot does not change along with the live Configuration
            // object.
            PetOverlayController.lastConfig = new Configuration(configuration);
            PetOverlayController.appContext.registerComponentCallbacks(PetOverlayController.componentCallbacks);
            SystemWatcher.Companion.get(PetOverlayController.appContext).addListener(new OverlayWatchListener());
            // The command receiver is registered only in debuggable builds and is exported, so
            // broadcasts from outside the app reach it.
            if ((PetOverlayController.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Context debugApp = PetOverlayController.appContext;
                CommandReceiver debugReceiver = new CommandReceiver(9, debugApp);
                IntentFilter debugFilter = new IntentFilter("");
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    debugApp.registerReceiver(debugReceiver, debugFilter, Context.RECEIVER_EXPORTED);
                } else {
                    debugApp.registerReceiver(debugReceiver, debugFilter);
                }
            }
            boolean inForeground = PetOverlayController.foregroundCount > 0;
            // The first visibility decision uses the current wall-clock time and whether any
            // activity is counted as foreground.
            visibility.update(System.currentTimeMillis(), inForeground);
        }
        // Start a new channel session and drop the state of the previous one.
        CallSession session = new CallSession();
        ChannelBridge bridge = new ChannelBridge(session, newChannel, 29);
        SessionCounter counter = PetOverlayController.throttle;
        // count and current both take the next generation. For example, 3 becomes 4, and the new
        // session is stamped with 4 below.
        long generation = counter.count + 1L;
        counter.count = generation;
        counter.current = generation;
        PetOverlayController.cancelRequest();
        // Raising the request and ask serials makes them differ from any serial captured before
        // this attach.
        PetOverlayController.requestSerial += 1L;
        PetOverlayController.pendingRequest = null;
        PetOverlayController.settings.askPending = false;
        PetOverlayController.dismissAsk();
        PetOverlayController.askSubmitted = false;
        PetOverlayController.askSerial += 1L;
        PetOverlayController.replies.callback = null;
        PetOverlayController.askDraft.callback = null;
        PetSettings visibility = PetOverlayController.settings;
        visibility.pendingTrigger = null;
        visibility.triggerAt = 0L;
        visibility.quietSince = 0L;
        visibility.wasVisible = false;
        visibility.bubbleQueue.clear();
        PetOverlayController.pendingResult = null;
        PendingPetAction pendingAction = PetOverlayController.pendingAction;
        // An action's flags are cleared only when an action id is set.
        if (pendingAction.id != null) {
            pendingAction.id = null;
            pendingAction.started = false;
            pendingAction.finished = false;
        }
        PetOverlayController.lastPayload = null;
        PetOverlayController.lastError = null;
        // The refresh is posted, so it runs later on the main thread and not inside this call.
        PetOverlayController.mainHandler.post(PetOverlayController.refreshTask);
        PetOverlayController.publishStatus();
        PetOverlayController.bridge = bridge;
        PetOverlayController.lastStatus = null;
        session.generation = generation;
        // The handler is installed last, so no call reaches it before the state above has been
        // reset.
        newChannel.setMethodCallHandler(new PetOverlayHandler(session, this, 8));
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    public boolean openAppSettings() {
        String pkg = context.getPackageName();
        // The package URI picks this app's own details page.
        Uri uri = Uri.parse("package:" + pkg);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        return startIntent(intent);
    }

    /**
     * Returns false on any exception. Without an activity, NEW_TASK is added because the start
     * comes from a non-activity context.
     */
    public boolean startIntent(Intent intent) {
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (Exception intentError) {
            return false;
        }
    }
}
