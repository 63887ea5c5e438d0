/*
 * Runs one of many unrelated jobs on whatever thread executes it. The job is chosen by kind, and
 * the three Object slots are cast to the types that job needs. Several branches do blocking or
 * failure-prone work, turn the outcome into a success or failure value, and post a reply Runnable
 * to a main handler. Other branches write a line to a phone bridge stream and swallow write
 * errors. Some forward WebView callbacks over a Flutter message channel. Kinds with no case of
 * their own run the default branch.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.collections.EmptyList;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import org.json.JSONArray;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

/**
 * Runnable whose work is chosen by {@code kind}; the three argument slots are interpreted per kind.
 */
public final class PostTask implements Runnable {
    /**
     * Kinds with no case, such as 5, 13, values above 18 or negatives, run the default
     * requestLoading branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always builds kind 1. The supplier goes in the first slot, obj in the second and the stream
     * in the third.
     */
    public PostTask(Function0 callable2, PhoneBridge phoneBridge, Object obj, OutputStream outputStream) {
        this.kind = 1;
        this.first = callable2;
        this.second = obj;
        this.third = outputStream;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object result;
        switch (i) {
            // Delivers a decoded sprite sheet. It caches the frame and notifies everyone who was
            // waiting for that sheet.
            case 0:
                SheetBitmapLoader sheetBitmapLoader = (SheetBitmapLoader) this.first;
                PetAnimation petAnimation = (PetAnimation) this.second;
                BitmapFrame bitmapFrame = (BitmapFrame) this.third;
                // The pending list is removed before the frame is checked. A null frame therefore
                // still clears the waiters, and they are never called.
                Iterable callbacks = (List) sheetBitmapLoader.pendingCallbacks.remove(petAnimation.sheet);
                if (callbacks == null) {
                    callbacks = EmptyList.INSTANCE;
                }
                if (bitmapFrame != null) {
                    sheetBitmapLoader.bitmapCache.put(petAnimation.sheet, bitmapFrame);
                    Iterator it = callbacks.iterator();
                    while (it.hasNext()) {
                        ((Function0) it.next()).invoke();
                    }
                    break;
                }
                break;
            // Computes a line lazily and writes it to the bridge stream.
            case 1:
                Function0 callable2 = (Function0) this.first;
                Object obj = this.second;
                OutputStream outputStream = (OutputStream) this.third;
                // The supplier runs outside the try, so its exceptions propagate. Only failures
                // from writing are turned into a discarded failure value.
                String str = (String) callable2.invoke();
                try {
                    PhoneBridge.writeLine(obj, outputStream, str);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    HashUtils.toFailure(th);
                }
                break;
            // Cancels the screenshot and replies with whatever path it resolves to.
            case 2:
                ScreenshotCapturer screenshotCapturer = (ScreenshotCapturer) this.first;
                Object replyTarget = this.second;
                OutputStream replyStream = (OutputStream) this.third;
                try {
                    Object resolved = screenshotCapturer.cancelAndResolve();
                    // A null result writes nothing. The null itself is then wrapped as the Result
                    // value.
                    if (resolved != null) {
                        PhoneBridge.writeLine(replyTarget, replyStream, (String) resolved);
                        resolved = Unit.INSTANCE;
                    }
                    Result.constructor_impl(resolved);
                } catch (Throwable th) {
                    HashUtils.toFailure(th);
                }
                break;
            // Writes a fixed message line. Any write failure is caught and dropped.
            case 3:
                String message = (String) this.first;
                Object messageTarget = this.second;
                OutputStream messageStream = (OutputStream) this.third;
                try {
                    PhoneBridge.writeLine(messageTarget, messageStream, message);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    HashUtils.toFailure(th);
                }
                break;
            // Checks whether the capture deadline has passed. If so, it resolves the path now;
            // otherwise it keeps waiting by scheduling the timeout again.
            case 4:
                ScreenshotCapturer capturer = (ScreenshotCapturer) this.first;
                Function1 function1 = (Function1) this.second;
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.third;
                Object resolvedPath = null;
                // The lock makes the cancelled check, the remaining-time check and the marking
                // cancelled step one atomic action. At most one caller can then resolve a path.
                synchronized (capturer.lock) {
                    if (!capturer.cancelled) {
                        Function0 remaining = (Function0) capturer.overlayHost;
                        // For example, a remaining time of 0 or −3 resolves now, while 250 leaves
                        // resolvedPath null. A missing supplier also leaves it null, as does an
                        // earlier cancellation. Every null case goes on to scheduleTimeout.
                        if (remaining != null && ((Number) remaining.invoke()).longValue() <= 0) {
                            capturer.cancelled = true;
                            Future future = (ScheduledFuture) capturer.timeoutTask;
                            if (future != null) {
                                // Passing false cancels the pending timeout without interrupting
                                // it if it is already running.
                                future.cancel(false);
                            }
                            Function0 resolver = (Function0) capturer.frameSource;
                            if (resolver == null) {
                                throw new IllegalStateException("Required value was null.");
                            }
                            resolvedPath = (String) resolver.invoke();
                        }
                    }
                }
                // The callback runs after the lock is released, so it cannot block other threads
                // that use capturer.lock.
                if (resolvedPath != null) {
                    function1.invoke(resolvedPath);
                    break;
                } else {
                    capturer.scheduleTimeout(scheduledExecutorService, function1);
                    break;
                }
            // Runs a task, catching every Throwable as a failure value. The outcome is then handed
            // to the main handler so the pending result is answered from that handler's thread.
            case 6:
                Function0 task = (Function0) this.first;
                KeepStateOwner keepStateOwner = (KeepStateOwner) this.second;
                ResultCallback5 pendingResult = (ResultCallback5) this.third;
                try {
                    result = Result.constructor_impl(task.invoke());
                } catch (Throwable th) {
                    result = HashUtils.createFailure(th);
                }
                keepStateOwner.mainHandler.post(new ResultReplier(result, pendingResult, 4));
                break;
            // Combines a background check's Boolean result with a control action, and reports the
            // outcome to a callback.
            case 7:
                Function1 outcomeCallback = (Function1) this.first;
                FutureTask futureTask = (FutureTask) this.second;
                ControlAction controlAction = (ControlAction) this.third;
                try {
                    // Blocks until the FutureTask finishes. Its value is expected to be a boxed
                    // Result.
                    Object boxed = futureTask.get();
                    boxed.getClass();
                    Object value = ((Result) boxed).unbox_impl();
                    // Rethrows a stored failure, so the catch below turns it into a failure for
                    // the callback.
                    ResultKt.throwOnFailure(value);
                    // Because && short-circuits, the control action runs only when the first value
                    // is true. For example, false gives false and the action is never invoked.
                    result = Result.constructor_impl(Boolean.valueOf(((Boolean) value).booleanValue() && ((Boolean) controlAction.invoke()).booleanValue()));
                } catch (Throwable th) {
                    result = HashUtils.createFailure(th);
                }
                outcomeCallback.invoke(Result.box_impl(result));
                break;
            // Replies with the raw outcome when it carries no exception. Otherwise it sends the
            // error code trace_read_failed and no details.
            case 8:
                Object outcome = this.second;
                ResultCallback5 traceResult = (ResultCallback5) this.third;
                if (Result.exceptionOrNull_impl(outcome) == null) {
                    traceResult.success(outcome);
                    break;
                } else {
                    traceResult.error("trace_read_failed", "Could not read phone counters", null);
                    break;
                }
            // Moves the selected config files aside for safe-mode rescue. It then records and logs
            // each move and replies with the moved list or the error.
            case 9:
                DshRuntime agentSettings = (DshRuntime) this.first;
                List list = (List) this.second;
                ResultRelay resultCallback = (ResultRelay) this.third;
                try {
                    // The launch check runs first. A failure here reaches the catch before any
                    // file is touched.
                    agentSettings.checkCanLaunch(false);
                    LinkedHashMap linkedHashMap = SafeModeRescue.safeModeEnv;
                    MoveAsideResult moveAsideResult = SafeModeRescue.moveAsideConfigs(agentSettings.runtimeInstall().rootfsDir, list, SafeModeRescue.nowStamp());
                    ArrayList moved = moveAsideResult.moved;
                    if (!moved.isEmpty()) {
                        List movedAsideList = agentSettings.movedAsideList();
                        // Each moved pair becomes one string: its first and second parts joined
                        // with no separator.
                        ArrayList entries = new ArrayList(CollectionUtils.sizeOrDefault(moved));
                        int size = moved.size();
                        int index = 0;
                        while (index < size) {
                            Object item = moved.get(index);
                            index++;
                            Pair2 pair = (Pair2) item;
                            entries.add(((String) pair.first) + "" + ((String) pair.second));
                        }
                        // New entries are appended after the stored moved-aside list. The combined
                        // list is then saved as a JSON array under movedAside.
                        ArrayList combined = CollectionUtils.concat(movedAsideList, entries);
                        JSONArray jSONArray = new JSONArray(combined);
                        agentSettings.prefs.edit().putString("movedAside", jSONArray.toString()).apply();
                        int logSize = moved.size();
                        int logIndex = 0;
                        while (logIndex < logSize) {
                            Object movedItem = moved.get(logIndex);
                            logIndex++;
                            Pair2 movedPair = (Pair2) movedItem;
                            String line = "[dsh-app] moved " + ((String) movedPair.first) + " aside to " + ((String) movedPair.second);
                            agentSettings.logLine(line, "system", line);
                        }
                    }
                    // The move error is thrown only after partial moves have been saved and
                    // logged. Files that did move are therefore still recorded even when the
                    // caller receives the error.
                    IOException error = moveAsideResult.error;
                    if (error != null) {
                        throw error;
                    }
                    // Success posts the moved list with TaskRunner kind 11. Any Throwable posts
                    // kind 12 with that Throwable.
                    agentSettings.mainHandler.post(new TaskRunner(resultCallback, moved, 11));
                    break;
                } catch (Throwable th) {
                    agentSettings.mainHandler.post(new TaskRunner(resultCallback, th, 12));
                    break;
                }
            // Resets the runtime to the not-installed state. It stops and cleans up processes,
            // wipes the install except for kept paths, and clears strikes, failures, safe mode and
            // connection state. On any failure it restores a phase that matches what is still
            // present.
            case 10:
                DshRuntime settings = (DshRuntime) this.first;
                LinkedHashSet linkedHashSet = (LinkedHashSet) this.second;
                ResultHandler resultHandler = (ResultHandler) this.third;
                try {
                    RuntimeLauncher runtimeLauncher = settings.launcher;
                    if (runtimeLauncher != null) {
                        RegexPattern companion = RuntimeLauncher.URL_TOKEN_PATTERN;
                        // Stop is requested first. The code then waits on the wait thread, or on
                        // the stop thread if there is no wait thread.
                        runtimeLauncher.stop(true);
                        Thread thread = runtimeLauncher.waitTask;
                        if (thread == null) {
                            thread = runtimeLauncher.stopTask;
                        }
                        if (thread != null) {
                            // Waits at most 15 seconds. A thread that is still alive aborts the
                            // reset, so files are not wiped under a running process.
                            thread.join(15000L);
                        }
                        if (thread != null && thread.isAlive()) {
                            throw new IllegalStateException("runtime stop incomplete; retry reset after cleanup");
                        }
                    }
                    // A new launcher is built from the current config and rootfs only to clean up
                    // leftover processes.
                    RuntimeLauncher cleanupLauncher = new RuntimeLauncher(settings.context, settings.runtimeConfig(), settings.runtimeInstall().rootfsDir, settings);
                    ProcessCleanup cleanupResult;
                    // Takes the launcher lock before the process-table lock. An incomplete cleanup
                    // aborts the reset.
                    synchronized (cleanupLauncher) {
                        synchronized (cleanupLauncher.getProcessTable()) {
                            cleanupResult = cleanupLauncher.cleanupProcesses(false);
                        }
                    }
                    if (!cleanupResult.complete) {
                        throw new IllegalStateException("runtime stop incomplete; retry reset after cleanup");
                    }
                    settings.launchInfo = null;
                    try {
                        // The log writer must drain and pause before files are wiped. A timeout
                        // aborts the reset.
                        if (!settings.logWriter.waitForDrain()) {
                            throw new IllegalStateException("log reset pause timed out");
                        }
                        RuntimeInstaller installation = settings.runtimeInstall();
                        ArrayList keptPaths = new ArrayList();
                        Iterator kept = linkedHashSet.iterator();
                        while (kept.hasNext()) {
                            // Each kept item can add several paths. All of them are gathered into
                            // one list and spared by resetRuntime.
                            CollectionUtils.addAll(keptPaths, ((KeptItem) kept.next()).paths());
                        }
                        installation.resetRuntime(keptPaths);
                    } finally {
                        // The log writer resumes even when the drain times out or the reset
                        // throws.
                        settings.logWriter.resume();
                    }
                    // Logs the kept items joined into one line, only when there are any.
                    if (!linkedHashSet.isEmpty()) {
                        String strJoin = CollectionUtils.join(linkedHashSet, null, null, null, new DispatchFunction(29), 31);
                        settings.logLine("[dsh-app] reset keeps " + strJoin, "system", "[dsh-app] reset keeps " + strJoin);
                    }
                    // Clears crash strikes, failures and safe mode under the runtime's lock, so
                    // readers never see a half-cleared state.
                    synchronized (settings) {
                        settings.strikes = 0;
                        settings.failure = null;
                        settings.mainFailure = null;
                        settings.safeState = SafeState.OFF;
                        settings.safeReason = null;
                    }
                    // The recovery config is updated outside the synchronized blocks.
                    settings.recoveryConfig.update(false, new RecoveryActions(settings, 6));
                    // Connection details are dropped, and the phase ends as NOT_INSTALLED.
                    synchronized (settings) {
                        settings.baseUrl = null;
                        settings.token = null;
                        settings.error = null;
                        settings.stopRequested = false;
                        settings.setPhase(PluginState.NOT_INSTALLED);
                    }
                    // A null payload with TaskRunner kind 15 signals success. The catch posts the
                    // Throwable with the same kind.
                    settings.mainHandler.post(new TaskRunner(resultHandler, null, 15));
                } catch (Throwable th) {
                    // Logs the failure message, then works out which phase is still accurate.
                    settings.logLine("[dsh-app] reset failed: " + th.getMessage(), "system", "[dsh-app] reset failed: " + th.getMessage());
                    Object installed;
                    try {
                        installed = Result.constructor_impl(settings.runtimeInstall().readInstalledVersion());
                    } catch (Throwable readError) {
                        installed = HashUtils.createFailure(readError);
                    }
                    // A failed read counts as not installed.
                    boolean booleanValue = (Boolean) (Result.isFailure_impl(installed) ? Boolean.FALSE : installed);
                    synchronized (settings) {
                        settings.stopRequested = false;
                        // A launcher that is still present keeps the phase at STOPPING. Otherwise
                        // the version read decides between INSTALLED and NOT_INSTALLED.
                        settings.setPhase(settings.launcher != null ? PluginState.STOPPING : booleanValue ? PluginState.INSTALLED : PluginState.NOT_INSTALLED);
                    }
                    settings.mainHandler.post(new TaskRunner(resultHandler, th, 15));
                }
                break;
            // Asks the attached Flutter side to refresh diagnostics. A waiter is blocked on the
            // latch meanwhile.
            case 11:
                RuntimePlugin runtimePlugin = (RuntimePlugin) this.first;
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.third;
                // A detached plugin counts the latch down at once, so the waiting thread is
                // released without a call.
                if (!runtimePlugin.attached) {
                    countDownLatch.countDown();
                    break;
                } else {
                    try {
                        MethodChannel methodChannel = runtimePlugin.methodChannel;
                        if (methodChannel == null) {
                            Objects2.requireNonNull("methods");
                            throw null;
                        }
                        // The flag, plugin and latch go to BooleanResultCallback. The latch is not
                        // counted down here on success.
                        methodChannel.invokeMethod("refreshDiagnostics", null, new BooleanResultCallback(atomicBoolean, runtimePlugin, countDownLatch));
                        break;
                    } catch (RuntimeException unused) {
                        countDownLatch.countDown();
                        break;
                    }
                }
            // Publishes dynamic launcher shortcuts for the leading chats. The result posted to the
            // main handler says whether publishing succeeded.
            case 12:
                ShortcutsPlugin shortcutsPlugin = (ShortcutsPlugin) this.first;
                ArrayList chats = (ArrayList) this.second;
                ResultCallback5 shortcutResult = (ResultCallback5) this.third;
                Context context = shortcutsPlugin.appContext;
                if (context == null) {
                    Objects2.requireNonNull("context");
                    throw null;
                }
                // With no ShortcutManager, published stays false and the reply is still posted.
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
                boolean published = false;
                if (shortcutManager != null) {
                    // Any Exception while building or publishing leaves published false.
                    try {
                        // Leaves two of the per-activity slots free and caps the count at 3. For
                        // example, a limit of 5 gives 3, 4 gives 2, and 1 gives 0.
                        int iClamp = MathUtils.clamp(shortcutManager.getMaxShortcutCountPerActivity() - 2, 0, 3);
                        Context componentContext = shortcutsPlugin.appContext;
                        if (componentContext == null) {
                            Objects2.requireNonNull("context");
                            throw null;
                        }
                        ComponentName componentName = ShortcutComponents.componentFor(componentContext);
                        // Only the first iClamp chats are used, in list order.
                        Iterable selected = CollectionUtils.take(chats, iClamp);
                        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>(CollectionUtils.sizeOrDefault(selected));
                        Iterator chatIterator = selected.iterator();
                        int position = 0;
                        while (chatIterator.hasNext()) {
                            Object next = chatIterator.next();
                            int nextPosition = position + 1;
                            if (position < 0) {
                                ListFactory.throwIndexOverflow();
                                throw null;
                            }
                            ShortcutEntry chatEntry = (ShortcutEntry) next;
                            LazyValue captureConfig = ShortcutsPlugin.lazyExtraKey;
                            Context shortcutContext = shortcutsPlugin.appContext;
                            if (shortcutContext == null) {
                                Objects2.requireNonNull("context");
                                throw null;
                            }
                            String chatId = chatEntry.id;
                            String title = chatEntry.title;
                            // The shortcut ID is chat: followed by the chat ID. The short label
                            // keeps up to 10 characters of the title and the long label up to 25.
                            String shortcutId = "chat:" + chatId;
                            String shortLabel = StringUtils.truncate(10, title);
                            String longLabel = StringUtils.truncate(25, title);
                            int entryFlag = EntryActivity.DEFAULT_FLAG;
                            Context intentContext = shortcutsPlugin.appContext;
                            if (intentContext == null) {
                                Objects2.requireNonNull("context");
                                throw null;
                            }
                            // The running position is passed as each shortcut's order, starting at
                            // 0.
                            shortcuts.add(ShortcutFactory.createShortcut(shortcutContext, shortcutId, shortLabel, longLabel, ShortcutIntents.openChatIntent(intentContext, chatEntry.id, chatEntry.host), position, componentName));
                            position = nextPosition;
                        }
                        // When no chats are selected, all dynamic shortcuts are removed, and that
                        // counts as published.
                        if (shortcuts.isEmpty()) {
                            shortcutManager.removeAllDynamicShortcuts();
                            published = true;
                        } else {
                            published = shortcutManager.setDynamicShortcuts(shortcuts);
                        }
                    } catch (Exception unused) {
                    }
                }
                shortcutsPlugin.mainHandler.post(new CallbackTask(shortcutResult, published, 2));
                break;
            // Ends an IME request if it is still the monitor's current one. A request that did not
            // finish normally is reported as cancelled.
            case 14:
                ImeMonitor imeMonitor = (ImeMonitor) this.first;
                ImeRequest dispatcher = (ImeRequest) this.second;
                Map map = (Map) this.third;
                // A stale request, one that no longer matches pending, is ignored entirely.
                if (imeMonitor.pending == dispatcher) {
                    ImeRequest volatileFlags = dispatcher;
                    // A request that is unfinished or cancelled replaces the given report with a
                    // fresh cancelled report.
                    if (!volatileFlags.finished || volatileFlags.cancelled) {
                        List traceFields = ImeTraceParser.logcatArgs;
                        map = ImeTraceParser.buildReportNow("cancelled");
                    }
                    imeMonitor.finish(dispatcher, map);
                    break;
                }
                break;
            // Answers a pending reply at most once. The holder flag is set before success is sent,
            // so later runs with the same holder do nothing.
            case 15:
                BooleanHolder booleanHolder = (BooleanHolder) this.first;
                ResultCallback5 pendingReply = (ResultCallback5) this.second;
                Map reply = (Map) this.third;
                if (!booleanHolder.value) {
                    booleanHolder.value = true;
                    pendingReply.success(reply);
                    break;
                }
                break;
            // Reads APK metadata from a file and posts it to the main handler as a map reply with
            // MapResult kind 5.
            case 16:
                SelfUpdatePlugin selfUpdatePlugin = (SelfUpdatePlugin) this.first;
                File file = (File) this.second;
                ResultCallback5 apkResult = (ResultCallback5) this.third;
                try {
                    AppSupportHelper appSupportHelper = selfUpdatePlugin.installer;
                    if (appSupportHelper == null) {
                        Objects2.requireNonNull("installer");
                        throw null;
                    }
                    result = Result.constructor_impl(appSupportHelper.readApkInfo(file));
                } catch (Throwable th) {
                    result = HashUtils.createFailure(th);
                }
                // Any failure, including a missing installer, becomes a map whose only entry is
                // valid set to false.
                if (Result.exceptionOrNull_impl(result) != null) {
                    result = Collections.singletonMap("valid", Boolean.FALSE);
                }
                Map apkInfo = (Map) result;
                selfUpdatePlugin.mainHandler.post(new MapResult(apkResult, apkInfo, 5));
                break;
            // Passes the three slots to VideoFileRenderer.d.
            case 17:
                VideoFileRenderer.d((VideoFileRenderer) this.first, (VideoFrame.I420Buffer) this.second, (VideoFrame) this.third);
                break;
            // Forwards a WebView client-certificate request to the Dart side over a Pigeon
            // channel.
            case 18:
                WebViewClientWrapper certClient = (WebViewClientWrapper) this.first;
                WebView certView = (WebView) this.second;
                ClientCertRequest certRequest = (ClientCertRequest) this.third;
                FlutterApiHolder certApi = certClient.api;
                ReplyHandler certCallback = new ReplyHandler(4);
                ApiRegistrar certRegistrar = certApi.host;
                // Only a client registered in the instance manager is forwarded. Otherwise a
                // missing-instance-error failure value is built and nothing is sent.
                if (!((NativeInstanceRegistry) certRegistrar.instanceManager).containsInstance(certClient)) {
                    Failures.createFailure(new InstanceFailure("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            ""));
                    int certFlags = WebViewClientWrapper.marker;
                } else {
                    BinaryMessenger certMessenger = (BinaryMessenger) certRegistrar.messenger;
                    MessageCodec certCodec = certRegistrar.codec();
                    // The message carries the client, the view and the request, in that order.
                    // ReplyAdapter kind 3 wraps the reply handler.
                    new Dispatcher(2, certMessenger, certCodec, null,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest")
                            .sendMessage(ListFactory.listOf(certClient, certView, certRequest), new ReplyAdapter(3, certCallback));
                }
                break;
            // Forwards a WebView load request over the Pigeon requestLoading channel. The same
            // registration check applies, and ReplyAdapter kind 4 is used.
            default:
                WebViewClientWrapper loadClient = (WebViewClientWrapper) this.first;
                WebView loadView = (WebView) this.second;
                WebResourceRequest loadRequest = (WebResourceRequest) this.third;
                FlutterApiHolder loadApi = loadClient.api;
                ReplyHandler loadCallback = new ReplyHandler(4);
                ApiRegistrar loadRegistrar = loadApi.host;
                if (!((NativeInstanceRegistry) loadRegistrar.instanceManager).containsInstance(loadClient)) {
                    Failures.createFailure(new InstanceFailure("missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            ""));
                    int loadFlags = WebViewClientWrapper.marker;
                } else {
                    BinaryMessenger loadMessenger = (BinaryMessenger) loadRegistrar.messenger;
                    MessageCodec loadCodec = loadRegistrar.codec();
                    new Dispatcher(2, loadMessenger, loadCodec, null,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading")
                            .sendMessage(ListFactory.listOf(loadClient, loadView, loadRequest), new ReplyAdapter(4, loadCallback));
                }
                break;
        }
    }

    /**
     * Puts the stream in the third slot with the given kind, so it fits the write-to-bridge
     * branches.
     */
    public PostTask(PhoneBridge phoneBridge, Object first, Object second, OutputStream outputStream, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = outputStream;
    }

    /**
     * General constructor. The caller must supply slot types that match what the chosen kind casts
     * them to.
     */
    public PostTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
