/*
 * Packs many small jobs into one Runnable: taskId picks the branch in run, and arg0 and arg1 carry
 * that branch's inputs, each cast to the type the branch needs. The branches wire GL input and
 * output surfaces into frame processors, wait on surface termination, answer Flutter method and
 * pigeon channels, hand the system splash screen over to the app, decide whether to auto-start the
 * local runtime, and forward media playback metrics. The thread a branch runs on is chosen by
 * whoever posts the task; branch 18 posts a branch-20 task to a main-thread Handler to finish its
 * reply there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.window.SplashScreenView;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.background.FramedMuxServer;
import io.github.taldafen.dsh_app.remote.RemotePcBridge;

import java.io.FileNotFoundException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import unnamed.Result;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import org.webrtc.EglRenderer;

public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the branch in run; the two arguments are cast only inside that branch, so a
     * mismatched pair fails with ClassCastException when the task runs, not when it is built.
     */
    public final int taskId;
    public final Object arg0;
    public final Object arg1;

    /**
     * Always builds a branch-10 task that forwards the Result into the callback.
     */
    public TaskRunnable2(Result result, ResultCallback5 callback, FilesPlugin plugin) {
        this.taskId = 10;
        this.arg0 = result;
        this.arg1 = callback;
    }

    public TaskRunnable2(Object arg0, Object arg1, int taskId) {
        this.taskId = taskId;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final void run() {
        // Every branch ends in return or throw, so no case falls through into the next one.
        switch (this.taskId) {
            case 0: {
                FrameProcessor processor = (FrameProcessor) this.arg0;
                OutputTarget output = (OutputTarget) this.arg1;
                // The output hands back its Surface on the GL executor and receives an
                // OutputCloseTask in variant 1, built with this processor and output, to run when
                // the output closes.
                Surface surface = output.getSurface(processor.glExecutor, new OutputCloseTask(processor, output, 1));
                GlRenderer renderer = processor.renderer;
                // The surface is registered with the renderer first and only then mapped under its
                // output, the key used to find it again.
                renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                return;
            }
            case 1: {
                FrameProcessor processor = (FrameProcessor) this.arg0;
                PendingSurfaceRequest request = (PendingSurfaceRequest) this.arg1;
                // The input count is raised before the checks below, so it still grows if a check
                // throws.
                processor.inputSurfaceCount++;
                GlRenderer renderer = processor.renderer;
                // Both checks must pass before a SurfaceTexture is created on the renderer's input
                // texture, which needs the renderer's GL context on its own thread.
                GlChecks.checkInitialized(renderer.initialized, true);
                GlChecks.checkGlThread(renderer.glThread);
                SurfaceTexture surfaceTexture = new SurfaceTexture(renderer.inputTextureId);
                int width = request.resolution.getWidth();
                int height = request.resolution.getHeight();
                // Producer buffers take the requested resolution, e.g. a 1920x1080 request yields
                // 1920x1080 frames on this texture.
                surfaceTexture.setDefaultBufferSize(width, height);
                Surface surface = new Surface(surfaceTexture);
                java.util.concurrent.Executor executor = processor.glExecutor;
                // Each TransformInfo delivered to this listener replaces the renderer's current
                // transform info.
                java.util.function.Consumer listener = transform -> processor.renderer.transformInfo = (TransformInfo) transform;
                TransformInfo info;
                Object lock = request.lock;
                // The request's lock guards listener, executor and stored info together, so
                // installing the listener and reading any info already set happen as one step.
                synchronized (lock) {
                    request.transformListener = listener;
                    request.transformExecutor = executor;
                    info = request.transformInfo;
                }
                // Info that was set before the listener existed is replayed once on the GL
                // executor so the renderer still receives it.
                if (info != null) {
                    executor.execute(new TransformInfoTask(listener, info, 0));
                }
                // The requester gets the surface together with an InputSurfaceReleaser that holds
                // the processor, request, texture and surface.
                request.provideSurface(surface, processor.glExecutor, new InputSurfaceReleaser(processor, request, surfaceTexture, surface));
                // Frame-available callbacks go to the processor on the GL handler, the same thread
                // that owns the texture.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                return;
            }
            case 2: {
                Rollbackable deferrable = (Rollbackable) this.arg0;
                String str = (String) this.arg1;
                try {
                    // Blocks this thread until the surface's termination future completes; normal
                    // completion counts as a clean termination.
                    deferrable.terminationFuture.get();
                    // The shared in-use counter drops by one and is logged with the global total,
                    // e.g. 3 in use of 7 becomes a log of 2 and 7.
                    int decremented = Rollbackable.usedCount.decrementAndGet();
                    int total = Rollbackable.totalCount.get();
                    deferrable.logCounts(decremented, total, "Surface terminated");
                    return;
                } catch (Exception e) {
                    // The string passed as arg1 is appended as the stack trace text of this log
                    // line.
                    AppLogger.error("DeferrableSurface", "Unexpected surface termination for " + deferrable + "\nStack Trace:\n" + str);
                    // closed and useCount are read under the surface's lock so the message shows
                    // one consistent pair; the exception then leaves run with the original failure
                    // as its cause.
                    synchronized (deferrable.lock) {
                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrable, deferrable.closed, Integer.valueOf(deferrable.useCount));
                        throw new IllegalArgumentException(message, e);
                    }
                }
            }
            case 3: {
                DualFrameProcessor processor = (DualFrameProcessor) this.arg0;
                PendingSurfaceRequest request = (PendingSurfaceRequest) this.arg1;
                processor.inputSurfaceCount++;
                DualGlRenderer renderer = processor.renderer;
                // The request's primary flag chooses which of the renderer's two input textures
                // backs the new SurfaceTexture.
                boolean primary = request.primary;
                Size size = request.resolution;
                GlChecks.checkInitialized(renderer.initialized, true);
                GlChecks.checkGlThread(renderer.glThread);
                SurfaceTexture surfaceTexture = new SurfaceTexture(primary ? renderer.primaryTextureId : renderer.secondaryTextureId);
                int width = size.getWidth();
                int height = size.getHeight();
                surfaceTexture.setDefaultBufferSize(width, height);
                Surface surface = new Surface(surfaceTexture);
                request.provideSurface(surface, processor.glExecutor, new SurfaceReleaser(processor, surfaceTexture, surface));
                // The primary texture is only stored; the frame-available listener is set here
                // just for the secondary one.
                if (primary) {
                    processor.primaryTexture = surfaceTexture;
                    return;
                }
                processor.secondaryTexture = surfaceTexture;
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                return;
            }
            case 4: {
                DualFrameProcessor processor = (DualFrameProcessor) this.arg0;
                OutputTarget output = (OutputTarget) this.arg1;
                // Same steps as branch 0, but for the dual processor, whose OutputCloseTask uses
                // variant 2.
                Surface surface = output.getSurface(processor.glExecutor, new OutputCloseTask(processor, output, 2));
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                return;
            }
            case 5:
                EglRenderer.a((EglRenderer) this.arg0, (Runnable) this.arg1);
                return;

            case 6:
                EglRenderer.d((EglRenderer) this.arg0, (CountDownLatch) this.arg1);
                return;

            case 8: {
                Uri uri = (Uri) this.arg1;
                ((FilePickerDelegate) this.arg0).finishWithResult(uri.getPath());
                return;
            }
            case 9: {
                // The exception's message becomes the error detail under a fixed description.
                Exception e = (Exception) this.arg1;
                ((FilePickerDelegate) this.arg0).finishWithError("Error while saving file", e.getMessage());
                return;
            }
            case 10: {
                Result result = (Result) this.arg0;
                ResultCallback5 callback = (ResultCallback5) this.arg1;
                // The unboxed value is either a success value or a failure wrapper, and
                // exceptionOrNull tells the two apart.
                Object value = result.unbox_impl();
                Throwable error = Result.exceptionOrNull_impl(value);
                if (error == null) {
                    // A Unit success carries no data, so the callback receives null instead.
                    if (value instanceof Unit) {
                        value = null;
                    }
                    callback.success(value);
                    return;
                } else if (error instanceof FileNotFoundException) {
                    callback.error("missing", error.getMessage(), null);
                    return;
                } else {
                    FilesPlugin.reportError(callback, error);
                    return;
                }
            }
            case 11: {
                ResultDispatcher dispatcher = (ResultDispatcher) this.arg0;
                // Delivers arg1 unchanged as the success value of the dispatcher's pending result.
                dispatcher.result.success(this.arg1);
                return;
            }
            case 13: {
                kotlinx.coroutines.CancellableContinuation outcome = (kotlinx.coroutines.CancellableContinuation) this.arg0;
                kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) this.arg1;
                // Resumes the waiting coroutine with Unit on this thread, skipping a dispatch
                // through the given dispatcher.
                outcome.resumeUndispatched(dispatcher, Unit.INSTANCE);
                return;
            }
            case 14: {
                Releasable handle = (Releasable) this.arg0;
                Releasable adapterToRemove = (Releasable) this.arg1;
                // The first handle is always released; the second is optional and released after
                // it when present.
                handle.release();
                if (adapterToRemove != null) {
                    adapterToRemove.release();
                }
                return;
            }
            case 15: {
                JsChannel channel = (JsChannel) this.arg0;
                String str = (String) this.arg1;
                FlutterApiHolder api = channel.api;
                ReplyHandler replyHandler = new ReplyHandler(2);
                ApiRegistrar registrar = api.host;
                // A message is sent only for a channel the instance manager knows; otherwise a
                // missing-instance failure is created and nothing is sent.
                if (!((NativeInstanceRegistry) registrar.instanceManager).containsInstance(channel)) {
                    Failures.createFailure(new InstanceFailure("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", ""));
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
                    MessageCodec codec = registrar.codec();
                    // Sends the list [channel, message] over the JavaScriptChannel.postMessage
                    // pigeon channel with the registrar's messenger and codec, and the reply goes
                    // to a ReplyAdapter wrapping a new ReplyHandler.
                    new Dispatcher(2, messenger, codec, null, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage")
                            .sendMessage(ListFactory.listOf(channel, str), new ReplyAdapter(12, replyHandler));
                }
                return;
            }
            case 16: {
                SplashScreenView splashScreenView = (SplashScreenView) this.arg0;
                MethodChannel sender = (MethodChannel) this.arg1;
                // Acts only if this splash view is still the tracked one, so a late or repeated
                // hand-over for a view already cleared does nothing.
                if (SplashScreenHelper.splashView == splashScreenView) {
                    // Without an exit animation the splash is removed at once and Flutter hears
                    // that there is no icon and the view is gone.
                    if (!SplashScreenHelper.exitAnimating) {
                        Log.i("DshLaunch", "splash: handed to the app, no icon");
                        // The pending iconCache callback is cancelled and the tracked view cleared
                        // before removal, so the check above rejects this view from then on.
                        SplashScreenHelper.mainHandler.removeCallbacks(SplashScreenHelper.iconCache);
                        SplashScreenHelper.splashView = null;
                        SplashScreenHelper.removeSplashView(splashScreenView);
                        SplashScreenHelper.recordLaunchDuration("handedOver");
                        ObjectPair[] pairs = new ObjectPair[2];
                        pairs[0] = new ObjectPair("icon", null);
                        pairs[1] = new ObjectPair("removed", Boolean.TRUE);
                        // Flutter receives {icon: null, removed: true} through the systemSplash
                        // method, with no result callback.
                        sender.invokeMethod("systemSplash", MapUtils.mapOf(pairs), null);
                    } else {
                        // Icon bounds in dp relative to the app's root view, and whether they match the configured
                        // centered icon; any failure counts as "not in place".
                        ObjectPair iconState;
                        try {
                            View iconView = splashScreenView.getIconView();
                            Reference activityRef = SplashScreenHelper.activityRef;
                            Activity activity;
                            View rootView;
                            // The root is found by the app's content view id first and by the
                            // platform content frame second; both need the activity still
                            // reachable through the reference.
                            if (activityRef == null || (activity = (BaseActivity) activityRef.get()) == null
                                    || (rootView = activity.findViewById(BaseActivity.contentViewId)) == null) {
                                Reference fallbackRef = SplashScreenHelper.activityRef;
                                if (fallbackRef != null) {
                                    Activity fallbackActivity = (BaseActivity) fallbackRef.get();
                                    if (fallbackActivity != null) {
                                        rootView = fallbackActivity.findViewById(android.R.id.content);
                                    } else {
                                        rootView = null;
                                    }
                                } else {
                                    rootView = null;
                                }
                            }
                            // An icon that is hidden, has zero width or height, or has no root to
                            // measure against is reported as not in place with no bounds.
                            if (iconView == null || rootView == null || iconView.getVisibility() != View.VISIBLE
                                    || iconView.getWidth() <= 0 || iconView.getHeight() <= 0) {
                                iconState = new ObjectPair(null, Boolean.FALSE);
                            } else {
                                Double[] bounds = new Double[4];
                                int[] iconLocation = new int[2];
                                int[] rootLocation = new int[2];
                                // Both locations are window coordinates, so subtracting the root's
                                // gives the icon's offset inside the root view.
                                iconView.getLocationInWindow(iconLocation);
                                rootView.getLocationInWindow(rootLocation);
                                int iconX = iconLocation[0];
                                int iconY = iconLocation[1];
                                int width = iconView.getWidth();
                                int height = iconView.getHeight();
                                int rootX = rootLocation[0];
                                int rootY = rootLocation[1];
                                // Pixels become dp by dividing by density: with density 2.0, a
                                // 288x288 icon at (400, 1000) in a root at (0, 100) gives bounds
                                // [200, 450, 144, 144].
                                double density = splashScreenView.getResources().getDisplayMetrics().density;
                                bounds[0] = (iconX - rootX) / density;
                                bounds[1] = (iconY - rootY) / density;
                                bounds[2] = width / density;
                                bounds[3] = height / density;
                                List boundsList = ListFactory.listOf(bounds);
                                int offsetX = iconLocation[0] - rootLocation[0];
                                int offsetY = iconLocation[1] - rootLocation[1];
                                int iconWidth = iconView.getWidth();
                                int iconHeight = iconView.getHeight();
                                int rootWidth = rootView.getWidth();
                                int rootHeight = rootView.getHeight();
                                // The configured icon size counts only when stored as an Integer;
                                // anything else becomes 0, which always makes inPlace false.
                                Object configuredSize = SplashScreenHelper.attributes.get("iconPx");
                                Integer iconPxValue;
                                if (configuredSize instanceof Integer) {
                                    iconPxValue = (Integer) configuredSize;
                                } else {
                                    iconPxValue = null;
                                }
                                int iconPx;
                                if (iconPxValue != null) {
                                    iconPx = iconPxValue;
                                } else {
                                    iconPx = 0;
                                }
                                // In place means exactly the configured pixel size and centred
                                // with integer division: in a 1080x2200 root with iconPx 288 the
                                // offset must be (396, 956).
                                Boolean inPlace = iconPx > 0 && iconWidth == iconPx && iconHeight == iconPx
                                        && offsetX == (rootWidth - iconPx) / 2
                                        && offsetY == (rootHeight - iconPx) / 2;
                                iconState = new ObjectPair(boundsList, inPlace);
                            }
                        } catch (Exception e) {
                            iconState = new ObjectPair(null, Boolean.FALSE);
                        }
                        List iconBounds = (List) iconState.first;
                        Boolean found = (Boolean) iconState.second;
                        // Only an icon already in place lets the splash be removed now; otherwise
                        // the view stays and only the measured bounds, or null, are logged and
                        // sent.
                        if (found) {
                            Log.i("DshLaunch", "splash: handed to the app, icon in place");
                            SplashScreenHelper.mainHandler.removeCallbacks(SplashScreenHelper.iconCache);
                            SplashScreenHelper.splashView = null;
                            SplashScreenHelper.removeSplashView(splashScreenView);
                            SplashScreenHelper.recordLaunchDuration("handedOver");
                        } else {
                            Log.i("DshLaunch", "splash: handed to the app, icon elsewhere: " + iconBounds);
                        }
                        // removed mirrors found, so Flutter learns whether the system splash is
                        // still on screen.
                        sender.invokeMethod("systemSplash", MapUtils.mapOf(new ObjectPair("icon", iconBounds), new ObjectPair("removed", found)), null);
                    }
                }
                return;
            }
            case 17: {
                Context lightweightContext = (Context) this.arg0;
                DeviceInfo snapshot = (DeviceInfo) this.arg1;
                try {
                    SharedPreferences sharedPreferences = lightweightContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                    DshRuntime runtime = DshRuntime.RUN_TOKEN.getInstance(lightweightContext);
                    SharedPreferences prefs2 = lightweightContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                    boolean autoStart;
                    // A stored auto_start_local setting wins; only when it was never saved is the
                    // choice derived from the device tier, the saved performance mode and
                    // low-power state.
                    if (prefs2.contains("flutter.auto_start_local")) {
                        autoStart = prefs2.getBoolean("flutter.auto_start_local", true);
                    } else {
                        PerformanceTier profile = DevicePerformance.tierOf(snapshot);
                        String performanceMode = prefs2.getString("flutter.performance.mode", null);
                        boolean lowPower = PowerState.isLowPower(lightweightContext);
                        // Auto-start is on unless that combination calls for degrading.
                        autoStart = !DevicePerformance.shouldDegrade(profile, performanceMode, lowPower);
                    }
                    PluginState phase = runtime.phase;
                    SafeState mode = runtime.safeState;
                    boolean autoSafe = runtime.prefs.getBoolean("autoSafe", true);
                    int failures = runtime.strikes;
                    // Launch needs auto-start on and the INSTALLED phase, and safe mode must allow
                    // it: safe state OFF with autoSafe false and 2 or more strikes blocks it,
                    // while any one of those three differing lets it through.
                    if (autoStart && phase == PluginState.INSTALLED
                            && (mode != SafeState.OFF || autoSafe || failures < 2)) {
                        // Launches with an empty option map, phone storage off and visual replies
                        // on unless the user saved otherwise.
                        runtime.launch(MapsKt.emptyMap(), sharedPreferences.getBoolean("flutter.phone_storage", false), null,
                                sharedPreferences.getBoolean("flutter.visual_replies", true));
                        // autoStarted records the outcome; any exception while deciding or
                        // launching also records false.
                        LaunchFlags.autoStarted = Boolean.TRUE;
                    } else {
                        LaunchFlags.autoStarted = Boolean.FALSE;
                    }
                } catch (Exception e) {
                    LaunchFlags.autoStarted = Boolean.FALSE;
                }
                return;
            }
            case 18: {
                MethodChannelHandler handler = (MethodChannelHandler) this.arg0;
                ResultCallback5 callback = (ResultCallback5) this.arg1;
                // Stays null if anything below throws, which branch 20 reports as the "failed"
                // error.
                Map mapOf = null;
                try {
                    Context context = handler.context;
                    if (context == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                    }
                    ObjectPair[] pairs = new ObjectPair[2];
                    PackageManager packageManager = context.getPackageManager();
                    // The current theme name is resolved from the chosen value in the
                    // launcher_icon preferences, using an IconLookupTask over the package manager.
                    String current = ThemeRegistry.resolveThemeName(new IconLookupTask(packageManager, context, 13),
                            context.getSharedPreferences("launcher_icon", Context.MODE_PRIVATE).getString("chosen", null));
                    pairs[0] = new ObjectPair("current", current);
                    ArrayList masks = IconMasks.available();
                    pairs[1] = new ObjectPair("mask", masks);
                    mapOf = MapUtils.mapOf(pairs);
                } catch (Exception e) {
                }
                // The reply goes to the handler's mainHandler as a branch-20 task, so the callback
                // runs on that Handler's thread rather than this one.
                handler.mainHandler.post(new TaskRunnable2(mapOf, callback, 20));
                return;
            }
            case 19: {
                String selectedTheme = (String) this.arg0;
                ResultCallback5 callback = (ResultCallback5) this.arg1;
                // The splash theme is reapplied only when the main activity is still reachable.
                Reference activityRef = MainActivity.activityRef;
                if (activityRef != null) {
                    MainActivity activity = (MainActivity) activityRef.get();
                    if (activity != null) {
                        LaunchThemeHelper.applySplashTheme(activity);
                    }
                }
                // A null theme name is reported as the "failed" error code, with no message or
                // details.
                if (selectedTheme != null) {
                    Map current = Collections.singletonMap("current", selectedTheme);
                    callback.success(current);
                } else {
                    callback.error("failed", null, null);
                }
                return;
            }
            case 20: {
                Map mapOf = (Map) this.arg0;
                ResultCallback5 callback = (ResultCallback5) this.arg1;
                // A map built by branch 18 is returned as the success value; null means that build
                // threw.
                if (mapOf != null) {
                    callback.success(mapOf);
                } else {
                    callback.error("failed", null, null);
                }
                return;
            }
            case 22: {
                LinkPlugin plugin = (LinkPlugin) this.arg0;
                Map map2 = (Map) this.arg1;
                // Links arriving before linksReady is set are queued in pendingLinks instead of
                // being sent.
                if (plugin.linksReady) {
                    MethodChannel methods = plugin.methodChannel;
                    if (methods == null) {
                        Equality.throwUninitialized("methods");
                        throw null;
                    }
                    methods.invokeMethod("link", map2);
                } else {
                    plugin.pendingLinks.add(map2);
                }
                return;
            }
            case 23: {
                String doSuffix = (String) this.arg0;
                Context context3 = (Context) this.arg1;
                String cachedPkg = LiveNotifier.cachedIconKey;
                // The trailing slash stops a longer name sharing the prefix from matching: prefix
                // "abc" clears key "abc/1" but not "abcd/1".
                if (cachedPkg != null && StringUtils.startsWith(cachedPkg, doSuffix.concat("/"), false)) {
                    // Icon, key and shown state are dropped together, so the scheduled refresh
                    // starts with nothing cached.
                    LiveNotifier.cachedIconKey = null;
                    LiveNotifier.cachedIcon = null;
                    LiveNotifier.shownState = null;
                    LiveNotifier.scheduleRefresh(context3);
                }
                return;
            }
            case 24: {
                Activity mainActivity = (MainActivity) this.arg0;
                ResultCallback5 resultCallback = (ResultCallback5) this.arg1;
                // The device list is fetched on the thread running this task; only the reply is
                // moved to the UI thread through the activity.
                String devices = RemotePcBridge.INSTANCE.listDevicesAll();
                mainActivity.runOnUiThread(new DeviceListReply(resultCallback, devices, 1));
                return;
            }
            case 25:
                ((PlaybackMetricsReporter) this.arg0).playbackSession.reportTrackChangeEvent((TrackChangeEvent) this.arg1);
                return;

            case 26:
                ((PlaybackMetricsReporter) this.arg0).playbackSession.reportNetworkEvent((NetworkEvent) this.arg1);
                return;

            case 27:
                ((PlaybackMetricsReporter) this.arg0).playbackSession.reportPlaybackErrorEvent((PlaybackErrorEvent) this.arg1);
                return;

            case 28:
                ((PlaybackMetricsReporter) this.arg0).playbackSession.reportPlaybackMetrics((PlaybackMetrics) this.arg1);
                return;

            default:
                ((PlaybackMetricsReporter) this.arg0).playbackSession.reportPlaybackStateEvent((PlaybackStateEvent) this.arg1);
                return;
        }
    }
}
