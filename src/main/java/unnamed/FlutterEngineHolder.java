/*
 * Process-wide holder for the app's single FlutterEngine, kept in FlutterEngineCache under the key
 * "dsh-main". On a cache miss it creates the engine on the application context and adds a fixed
 * list of plugins. It then binds a remote background-work channel to the runtime plugin and starts
 * the Dart "main" entrypoint, and only after that stores the engine. Later calls, from any
 * context, get the same cached instance.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public final class FlutterEngineHolder {
    public static final FlutterEngineHolder INSTANCE = new FlutterEngineHolder();

    /**
     * Returns the cached engine "dsh-main", creating, setting up and caching it on first use.
     */
    public final synchronized FlutterEngine getOrCreateEngine(ContextWrapper context) {
        // A null context throws NullPointerException before the cache is touched.
        context.getClass();

        FlutterEngineCache servicelocator = FlutterEngineCache.getInstance();
        servicelocator.getClass();

        FlutterEngine engine = servicelocator.get("dsh-main");
        // On a cache hit the method returns at once. Because it is synchronized on the holder, two
        // threads cannot both miss and build separate engines.
        if (engine != null) return engine;

        // The engine is built on the application context, so it keeps no reference to the caller's
        // wrapper.
        Context applicationContext = context.getApplicationContext();
        final PlatformViewsController platformViewsController = new PlatformViewsController();
        FlutterEngine newEngine = new FlutterEngine(applicationContext, platformViewsController);

        // Kept in a local because the remote channel below sends its calls into this same plugin
        // instance.
        RuntimePlugin runtimePlugin = new RuntimePlugin();
        newEngine.getPlugins().add(runtimePlugin);

        newEngine.getPlugins().add(new KeepStateOwner());

        newEngine.getPlugins().add(new NotificationPlugin());

        newEngine.getPlugins().add(new FilesPlugin());

        newEngine.getPlugins().add(new LinkPlugin());

        newEngine.getPlugins().add(new SelfUpdatePlugin());

        newEngine.getPlugins().add(new VoiceRecognitionPlugin());

        newEngine.getPlugins().add(new ShareHandler());

        newEngine.getPlugins().add(new ShortcutsPlugin());

        newEngine.getPlugins().add(new DiagnosticsPlugin());

        newEngine.getPlugins().add(new MediaStorePlugin());

        newEngine.getPlugins().add(new VideoPlayerPlugin());

        newEngine.getPlugins().add(new MethodChannelHandler());

        newEngine.getPlugins().add(new DynamicColorPlugin());

        newEngine.getPlugins().add(new SoundHapticsPlugin());
        newEngine.getPlugins().add(new ThermalStatePlugin());

        newEngine.getPlugins().add(new AppSettingsPlugin());

        newEngine.getPlugins().add(new IslandsPlugin());

        newEngine.getPlugins().add(new NativeMediaPlugin());

        newEngine.getPlugins().add(new FilePickerPlugin());

        newEngine.getPlugins().add(new WebFilePickerPlugin());

        newEngine.getPlugins().add(new LaunchSplashPlugin());

        newEngine.getPlugins().add(new ViewRegistry());

        newEngine.getPlugins().add(new PictureShortcutPlugin());

        newEngine.getPlugins().add(new DeviceInfoPlugin());
        newEngine.getPlugins().add(new CompanionVoicePlugin());
        newEngine.getPlugins().add(new VoiceCallPlugin());
        newEngine.getPlugins().add(new CompanionStatusPlugin());

        newEngine.getPlugins().add(new CompanionReminderPlugin());
        newEngine.getPlugins().add(new CompanionMapsPlugin());
        newEngine.getPlugins().add(new RuntimeStatusPlugin());

        newEngine.getPlugins().add(new NoticePlugin());

        newEngine.getPlugins().add(new AlwaysOnPlugin());

        // Remote background-work channel, registered by hand and handled through the runtime plugin.
        MethodChannel remoteChannel = new MethodChannel(
                newEngine.getDartExecutor().getBinaryMessenger(),
                "io.example.dsh_app/remote_background");
        // All plugins and this handler are in place before the entrypoint starts below, so they
        // exist when Dart code begins to run.
        remoteChannel.setMethodCallHandler(new ConfigCallback(runtimePlugin, applicationContext, 4));

        DartExecutor dartExecutor = newEngine.getDartExecutor();
        FlutterLoader engineState = FlutterLoader.instance();
        // An uninitialized loader throws AssertionError. The engine is then never cached, so a
        // later call builds a new one.
        if (!engineState.initialized) {
            throw new AssertionError(
                    "DartEntrypoints can only be created once a FlutterEngine is created.");
        }
        // Runs the Dart "main" entrypoint.
        dartExecutor.executeDartEntrypoint(
                new DartEntrypoint(engineState.findAppBundlePath(), "main"), null);

        // The engine is stored only after the entrypoint has started; any exception before this
        // point leaves the cache empty.
        servicelocator.put("dsh-main", newEngine);
        return newEngine;
    }
}
