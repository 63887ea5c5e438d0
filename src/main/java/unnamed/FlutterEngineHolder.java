package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public final class FlutterEngineHolder {
    public static final FlutterEngineHolder INSTANCE = new FlutterEngineHolder();

    /**
     * Returns the cached engine "dsh-main", creating, setting up and caching it on first use.
     */
    public final synchronized LaunchConfig getOrCreateEngine(ContextWrapper context) {
        context.getClass();

        ServiceLocator servicelocator = ServiceLocator.getInstance();
        servicelocator.getClass();

        // The method is synchronized, so concurrent first calls cannot build two engines for
        // "dsh-main".
        LaunchConfig engine = (LaunchConfig) servicelocator.engines.get("dsh-main");
        if (engine != null) return engine;

        // The application context is used so the cached engine outlives the caller's context.
        Context applicationContext = context.getApplicationContext();
        final io.flutter.plugin.platform.c platformViewsController = new io.flutter.plugin.platform.c();
        LaunchConfig newEngine = new LaunchConfig(applicationContext, null, platformViewsController);

        // Kept in a local variable because the remote channel handler below also uses this
        // instance.
        RuntimePlugin runtimePlugin = new RuntimePlugin();
        newEngine.plugins.add(runtimePlugin);

        newEngine.plugins.add(new KeepStateOwner());

        newEngine.plugins.add(new NotificationPlugin());

        newEngine.plugins.add(new FilesPlugin());

        newEngine.plugins.add(new LinkPlugin());

        newEngine.plugins.add(new SelfUpdatePlugin());

        newEngine.plugins.add(new VoiceRecognitionPlugin());

        newEngine.plugins.add(new ShareHandler());

        newEngine.plugins.add(new ShortcutsPlugin());

        newEngine.plugins.add(new DiagnosticsPlugin());

        newEngine.plugins.add(new MediaStorePlugin());

        newEngine.plugins.add(new VideoPlayerPlugin());

        newEngine.plugins.add(new MethodChannelHandler());

        newEngine.plugins.add(new DynamicColorPlugin());

        newEngine.plugins.add(new SoundHapticsPlugin());
        newEngine.plugins.add(new ThermalStatePlugin());

        newEngine.plugins.add(new AppSettingsPlugin());

        newEngine.plugins.add(new IslandsPlugin());

        newEngine.plugins.add(new NativeMediaPlugin());

        newEngine.plugins.add(new FilePickerPlugin());

        newEngine.plugins.add(new WebFilePickerPlugin());

        newEngine.plugins.add(new LaunchSplashPlugin());

        newEngine.plugins.add(new ViewRegistry());

        newEngine.plugins.add(new PictureShortcutPlugin());

        newEngine.plugins.add(new DeviceInfoPlugin());
        newEngine.plugins.add(new CompanionVoicePlugin());
        newEngine.plugins.add(new VoiceCallPlugin());
        newEngine.plugins.add(new CompanionStatusPlugin());

        newEngine.plugins.add(new CompanionReminderPlugin());
        newEngine.plugins.add(new CompanionMapsPlugin());
        newEngine.plugins.add(new RuntimeStatusPlugin());

        newEngine.plugins.add(new NoticePlugin());

        newEngine.plugins.add(new AlwaysOnPlugin());

        // Remote background-work channel, registered by hand and handled through the runtime plugin.
        vq1 remoteChannel = new vq1(
                newEngine.executor.messenger,
                "io.example.dsh_app/remote_background");
        remoteChannel.b(new ConfigCallback(runtimePlugin, applicationContext, 4));

        e90 dartExecutor = newEngine.executor;
        EngineState engineState = (EngineState) AppDispatcher.getFallbackInstance().primaryValue;
        // Entrypoint lookup needs the loader state to be initialized; otherwise this throws and
        // nothing is cached.
        if (!engineState.initialized) {
            throw new AssertionError(
                    "DartEntrypoints can only be created once a FlutterEngine is created.");
        }
        AppDispatcher loader = (AppDispatcher) engineState.loader;
        // Runs the Dart "main" entrypoint.
        dartExecutor.a(
                new d90((String) loader.secondaryValue, "main"), null);

        // Caching happens only after the entrypoint starts. A failure earlier leaves the slot
        // empty, so the next call builds a new engine.
        servicelocator.engines.put("dsh-main", newEngine);
        return newEngine;
    }
}
