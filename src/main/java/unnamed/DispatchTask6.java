/*
 * A Function0 whose invoke runs one of several unrelated actions chosen by kind, casting receiver
 * and arg to the types that branch needs. The constructors fix all three fields, and the
 * two-argument constructor always selects kind 3. Kind 3 is the largest branch: it verifies the
 * installation of the target editor package, captures its foreground window, and returns either a
 * SuccessResult holding installation, capture and node data or a FailureResult code. Any
 * Throwable, checked or unchecked, leaves invoke unchanged through rethrow.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.SystemClock;

import io.github.taldafen.dsh_app.phone.background.HostedScope;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayHost;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;
import io.github.taldafen.dsh_app.phone.background.PrivilegedTreeAccess;
import io.github.taldafen.dsh_app.phone.background.RootProcess;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateInstallerService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public final class DispatchTask6 implements Function0 {
    /**
     * Selects the branch in invoke; any value without its own case falls to the default branch, so
     * receiver and arg must match the casts there.
     */
    public final int kind;
    public final Object arg;
    public final Object receiver;

    @Override
    public final Object invoke() {
        try {
            // An unlisted kind such as 4 reaches default, which casts receiver to SpeechCapture
            // and arg to LifecyclePhase; other types fail there with ClassCastException.
            switch (this.kind) {
                case 1:
                    return ((OperationLockManager) this.receiver).isValidToken((TaskOwner) this.arg);
                case 2: {
                    HttpRequestContext requestContext = (HttpRequestContext) this.receiver;
                    TaskOwner owner = (TaskOwner) this.arg;
                    // Kinds 1 and 2 both ask whether the owner's token is valid; kind 2 reaches
                    // the checker through the request context's config.
                    return requestContext.config.isValidToken(owner);
                }
                case 3: {
                    // Captures the editor's window tree once its installation and screen state are verified.
                    AccessibilityActionRunner runner = (AccessibilityActionRunner) this.arg;
                    Object outcome;
                    // First gate: if the runner is no longer the current one for this
                    // PhoneControl, the result is "unavailable" and no probing or capture happens.
                    if (!PhoneControl.isCurrentRunner(runner, (PhoneControl) this.receiver)) {
                        outcome = new FailureResult("unavailable");
                    } else {
                        // One 8000 ms budget covers the whole capture. updateTime is read once so
                        // that every later isCancelled check detects any update since the capture
                        // started.
                        long deadline = SystemClock.uptimeMillis() + 8000L;
                        long updateTime = runner.lastUpdateTime;
                        if (runner.isActive() && runner.availability().available && !runner.isCancelled(updateTime)) {
                            List probes = NavBarProbe.ENTRIES;
                            // The probe yields a pair: first holds the AppSignatureInfo used in
                            // the result, second holds the node map passed to collection. Null
                            // means the installation could not be verified.
                            ObjectPair installation = NavBarProbe.probe(runner.service);
                            if (installation == null) {
                                outcome = new FailureResult("installation_unverified");
                            } else if (SystemClock.uptimeMillis() < deadline && !runner.isCancelled(updateTime)) {
                                // The capture waits at most 2000 ms, or less when the deadline is
                                // nearer. For example, with 7500 ms left it waits 2000 ms, and
                                // with 1200 ms left it waits 1200 ms.
                                NodeSnapshot snapshot = runner.captureScreen(Math.min(2000L, deadline - SystemClock.uptimeMillis()), true);
                                // The finally block recycles the snapshot's node infos on every
                                // exit, including the early "incomplete" return and any exception.
                                try {
                                    RawNode rawNode = (RawNode) CollectionUtils.firstOrNull(snapshot.rawNodes);
                                    if (rawNode == null) {
                                        return new FailureResult("incomplete");
                                    }
                                    // Both the snapshot as a whole and its first window must
                                    // report the target package, otherwise the result is
                                    // "app_mismatch".
                                    if (!Equality.areEqual(snapshot.packageName, "net.gsantner.markor")
                                            || !Equality.areEqual(rawNode.packageName, "net.gsantner.markor")) {
                                        outcome = new FailureResult("app_mismatch");
                                    } else if (rawNode.kind != WindowKind.APP || rawNode.tree == null || snapshot.partial
                                            || snapshot.truncated || !snapshot.complete
                                            || !Equality.areEqual(snapshot.keyboardVisible, Boolean.FALSE)
                                            || snapshot.pendingNode != null || snapshot.pendingInput != null
                                            || snapshot.overlayVisible || snapshot.secureScreen) {
                                        outcome = new FailureResult("incomplete");
                                    } else {
                                        Map defaults = NavTreeCollector.navLabels;
                                        NodeSource tree = rawNode.tree;
                                        Map nodeMap = (Map) installation.second;
                                        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(18, snapshot);
                                        tree.getClass();
                                        nodeMap.getClass();
                                        ArrayList collected = new ArrayList<>();
                                        // The flag starts true and the collected list is used only
                                        // if it is still true after collectNodes; otherwise the
                                        // result is "limit".
                                        BooleanHolder withinLimit = new BooleanHolder(0);
                                        withinLimit.value = true;
                                        NavTreeCollector.collectNodes(withinLimit, collected, lambdaDispatcher, nodeMap, tree, null, false);
                                        List nodes = withinLimit.value ? collected : null;
                                        if (nodes == null) {
                                            outcome = new FailureResult("limit");
                                        } else if (!Equality.areEqual(NavBarProbe.probe(runner.service), installation)) {
                                            outcome = new FailureResult("installation_unverified");
                                        } else if (!runner.isCurrentSnapshot(snapshot) || runner.isCancelled(updateTime)
                                                || SystemClock.uptimeMillis() >= deadline) {
                                            outcome = new FailureResult("changed");
                                        } else {
                                            Long firstSeen = snapshot.startTime;
                                            Long lastSeen = snapshot.endTime;
                                            AppSignatureInfo info = (AppSignatureInfo) installation.first;
                                            // typedCurrent is always reported as TRUE. The
                                            // continuation receives the runner, updateTime,
                                            // deadline and the snapshot's start and end times
                                            // alongside the result map.
                                            outcome = new SuccessResult(MapUtils.mapOf(
                                                    new ObjectPair("packageName", "net.gsantner.markor"),
                                                    new ObjectPair("installation", MapUtils.mapOf(
                                                            new ObjectPair("uid", info.uid),
                                                            new ObjectPair("version", info.version),
                                                            new ObjectPair("updated", info.updated),
                                                            new ObjectPair("signingDigest", info.signingDigest))),
                                                    new ObjectPair("capture", MapUtils.mapOf(
                                                            new ObjectPair("partial", snapshot.partial),
                                                            new ObjectPair("truncated", snapshot.truncated),
                                                            new ObjectPair("visualComplete", snapshot.complete),
                                                            new ObjectPair("keyboardShown", snapshot.keyboardVisible),
                                                            new ObjectPair("typedCurrent", Boolean.TRUE))),
                                                    new ObjectPair("window", MapUtils.mapOf(
                                                            new ObjectPair("", rawNode.id),
                                                            new ObjectPair("kind", "app"),
                                                            new ObjectPair("bounds", NavTreeCollector.boundsToList(rawNode.tree.bounds)))),
                                                    new ObjectPair("nodes", nodes)),
                                                    new CaptureContinuation(runner, updateTime, deadline, firstSeen, lastSeen));
                                        }
                                    }
                                } finally {
                                    snapshot.recycleNodeInfos();
                                }
                            } else {
                                outcome = new FailureResult("unavailable");
                            }
                        } else {
                            outcome = new FailureResult("unavailable");
                        }
                    }
                    return outcome;
                }
                case 9: {
                    KeepStateOwner phonePlugin = (KeepStateOwner) this.receiver;
                    Integer id = (Integer) this.arg;
                    PhoneControl control = phonePlugin.control;
                    // A missing control is reported as the uninitialized property "control"
                    // instead of returning a value.
                    if (control == null) {
                        Equality.throwUninitialized("control");
                        throw null;
                    }
                    return control.shell.connect(id);
                }
                case 10: {
                    KeepStateOwner phonePlugin = (KeepStateOwner) this.receiver;
                    IdentityMatchCallable check = (IdentityMatchCallable) this.arg;
                    ActivityPluginBinding activityBinding = phonePlugin.activityBinding;
                    Activity found = null;
                    if (activityBinding != null) {
                        Activity activity = activityBinding.getActivity();
                        // The check callable runs only when an activity exists, and a resumed
                        // activity is returned only if the check passes; otherwise the result is
                        // null.
                        if (activity != null && (Boolean) check.invoke()) {
                            ActivityTracker tracker = ActivityTracker.INSTANCE;
                            if (ActivityTracker.isActivityResumed(activity)) {
                                found = activity;
                            }
                        }
                    }
                    return found;
                }
                case 11: {
                    KeepStateOwner phonePlugin = (KeepStateOwner) this.receiver;
                    PrivilegedKeepState.Ticket ticket = (PrivilegedKeepState.Ticket) this.arg;
                    PhoneControl control = phonePlugin.control;
                    if (control == null) {
                        Equality.throwUninitialized("control");
                        throw null;
                    }
                    return control.backgroundControl.persistKeep$android_app_arm64Release(ticket);
                }
                case 12: {
                    GuardedTargetSession guardedTargetSession = (GuardedTargetSession) this.receiver;
                    RuntimeWaitState source = (RuntimeWaitState) this.arg;
                    // Returns the remaining milliseconds from the wait state only while the
                    // runtime is live and the thread is not interrupted; otherwise it returns 0.
                    return guardedTargetSession.isRuntimeLive() && !Thread.currentThread().isInterrupted()
                            ? ((Number) source.remainingMs.invoke()).longValue() : 0L;
                }
                case 14: {
                    DataStoreHolder storeKey = (DataStoreHolder) this.arg;
                    Context context = (Context) this.receiver;
                    // storeKey only gets a null check here; the path is always
                    // filesDir/datastore/FlutterSharedPreferences.preferences_pb under the
                    // application context.
                    storeKey.getClass();
                    return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat("FlutterSharedPreferences".concat(".preferences_pb")));
                }
                case 20: {
                    DshRuntime dshRuntime = (DshRuntime) this.receiver;
                    ManagedRequest stateQuery = (ManagedRequest) this.arg;
                    StateCache stateCache = dshRuntime.stateCache;
                    stateCache.getClass();
                    // Every condition must hold for the result to be true. For example, with
                    // launchGeneration 4, query generation 4 and stopAtGeneration 3 it can pass;
                    // with stopAtGeneration 4 it is false.
                    return stateCache.current == stateQuery && stateQuery.owner.enabled && dshRuntime.phase == PluginState.RUNNING && dshRuntime.launchGeneration == stateQuery.generation && dshRuntime.stopAtGeneration < stateQuery.generation && !dshRuntime.stopRequested && Equality.areEqual(dshRuntime.token, stateQuery.token);
                }
                case 21: {
                    RuntimeInstaller runtimeInstaller = (RuntimeInstaller) this.receiver;
                    // The asset name comes from arg; an IOException from openFd leaves through
                    // rethrow.
                    return new AssetFd(Objects.requireNonNull(runtimeInstaller.context.getAssets().openFd((String) this.arg)));
                }
                case 22: {
                    Function0 condition = (Function0) this.receiver;
                    ScreenshotCapturer screenshotCapturer = (ScreenshotCapturer) this.arg;
                    boolean stop = true;
                    // Returns true, meaning stop, if the thread is interrupted, the condition
                    // holds, or the capturer is cancelled. The condition is not evaluated once the
                    // thread is interrupted.
                    if (!Thread.currentThread().isInterrupted() && !(Boolean) condition.invoke()) {
                        boolean cancelled;
                        synchronized (screenshotCapturer.lock) {
                            // cancelled is read under the capturer's lock so that it sees the
                            // value written by other threads holding that lock.
                            cancelled = screenshotCapturer.cancelled;
                        }
                        if (!cancelled) {
                            stop = false;
                        }
                    }
                    return stop;
                }
                case 23:
                    return SelfUpdateInstallerService.handleProcess((SelfUpdateInstallerService) this.receiver, (Process) this.arg);
                case 24:
                    ((FlowSource) this.receiver).value = ((DissolveAction) this.arg).invoke();
                    return Unit.INSTANCE;
                case 26: {
                    AppIntentLauncher appIntentLauncher = (AppIntentLauncher) this.receiver;
                    String text = (String) this.arg;
                    Object systemService = appIntentLauncher.context.getSystemService("clipboard");
                    // A null clipboard service fails here with NullPointerException before the
                    // cast.
                    systemService.getClass();
                    ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("", text));
                    return Boolean.TRUE;
                }
                default: {
                    SpeechCapture speechCapture = (SpeechCapture) this.receiver;
                    speechCapture.onEdge.accept((LifecyclePhase) this.arg);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Kind 3 expects the runner in arg and the control in receiver, matching the casts in that
     * branch.
     */
    public DispatchTask6(AccessibilityActionRunner accessibilityActionRunner, PhoneControl phoneControl) {
        this.kind = 3;
        this.arg = accessibilityActionRunner;
        this.receiver = phoneControl;
    }

    /**
     * Argument order is receiver, then arg, then kind.
     */
    public DispatchTask6(Object obj, Object obj2, int i) {
        this.kind = i;
        this.receiver = obj;
        this.arg = obj2;
    }

    /**
     * The unchecked cast to a type parameter lets checked exceptions pass without wrapping; the
     * RuntimeException return type only allows callers to write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
