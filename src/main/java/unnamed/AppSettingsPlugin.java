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
        if (!PetOverlayController.initialized) {
            PetOverlayController.initialized = true;
            Context applicationContext = context.getApplicationContext();
            PetOverlayController.app = applicationContext;
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("", 0);
            PetOverlayController.prefs = sharedPreferences;
            String draft = sharedPreferences.getString("ask_draft", "");
            PetOverlayController.askDraft.restore(draft != null ? draft : "");
            PetOverlayController.overlay = new OverlayHost(PetOverlayController.app, assetCallback);
            OverlayVisibility visibility = PetOverlayController.visibility;
            visibility.enabled = PetOverlayController.prefs.getBoolean("enabled", false);
            visibility.alwaysShow = PetOverlayController.prefs.getBoolean("alwaysShow", false);
            visibility.snoozedUntil = PetOverlayController.prefs.getLong("snoozedUntil", 0L);
            DockSide side = "left".equals(PetOverlayController.prefs.getString("dockSide", null))
                    ? DockSide.LEFT : DockSide.RIGHT;
            float dockY = PetOverlayController.prefs.getFloat("dockY", DockPosition.DEFAULT.y);
            PetOverlayController.dockPosition = new DockPosition(side, dockY);
            if (MainActivity.inForeground) {
                PetOverlayController.foregroundCount = 1;
            }
            if (PetOverlayController.app instanceof Application) {
                ((Application) PetOverlayController.app)
                        .registerActivityLifecycleCallbacks(PetOverlayController.lifecycleCallbacks);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.USER_PRESENT");
            filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 33) {
                PetOverlayController.app.registerReceiver(
                        PetOverlayController.screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                PetOverlayController.app.registerReceiver(PetOverlayController.screenReceiver, filter);
            }
            Configuration configuration = PetOverlayController.app.getResources().getConfiguration();
            PetOverlayController.lastConfiguration = new Configuration(configuration);
            PetOverlayController.app.registerComponentCallbacks(PetOverlayController.componentCallbacks);
            SystemWatcher.Companion.get(PetOverlayController.app).addListener(new OverlayWatchListener());
            if ((PetOverlayController.app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Context debugApp = PetOverlayController.app;
                ActionReceiver debugReceiver = new ActionReceiver(9, debugApp);
                IntentFilter debugFilter = new IntentFilter("");
                if (sdk >= 33) {
                    debugApp.registerReceiver(debugReceiver, debugFilter, Context.RECEIVER_EXPORTED);
                } else {
                    debugApp.registerReceiver(debugReceiver, debugFilter);
                }
            }
            boolean inForeground = PetOverlayController.foregroundCount > 0;
            visibility.update(System.currentTimeMillis(), inForeground);
        }
        // Start a new channel session and drop the state of the previous one.
        CallSession session = new CallSession();
        ChannelBridge bridge = new ChannelBridge(session, newChannel, 29);
        SessionCounter counter = PetOverlayController.sessionCounter;
        long generation = counter.count + 1L;
        counter.count = generation;
        counter.current = generation;
        PetOverlayController.jobs.cancelAll();
        PetOverlayController.resetCount += 1L;
        PetOverlayController.activeRequest = null;
        PetOverlayController.busy = false;
        PetOverlayController.askOpen = false;
        PetOverlayController.askSending = false;
        PetOverlayController.askGeneration += 1L;
        PetOverlayController.replies.callback = null;
        PetOverlayController.askDraft.callback = null;
        OverlayVisibility visibility = PetOverlayController.visibility;
        visibility.pendingTrigger = null;
        visibility.triggerAt = 0L;
        visibility.shownAt = 0L;
        visibility.shown = false;
        visibility.timer.clear();
        PetOverlayController.pendingResult = null;
        PendingAction pendingAction = PetOverlayController.pendingAction;
        if (pendingAction.id != null) {
            pendingAction.id = null;
            pendingAction.started = false;
            pendingAction.finished = false;
        }
        PetOverlayController.lastPayload = null;
        PetOverlayController.lastError = null;
        PetOverlayController.refresh();
        controller.notifyChanged();
        PetOverlayController.bridge = bridge;
        PetOverlayController.lastCommand = null;
        session.generation = generation;
        newChannel.setMethodCallHandler(new CallHandler(session, this, 8));
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = ((EngineActivityBinding) binding).activity;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = ((EngineActivityBinding) binding).activity;
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    public boolean openAppSettings() {
        String pkg = context.getPackageName();
        Uri uri = Uri.parse("package:" + pkg);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        return startIntent(intent);
    }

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
