/*
 * One Runnable type carries a task id and three untyped argument slots. run() switches on the id,
 * casts the slots to that case's types and performs one deferred job. The jobs include delivering
 * errors or results to callbacks, forwarding capture events, bridge cleanup, overlay and panel
 * updates, registry registration, font loading, haptics, PDF work and screenshot completion. Cases
 * 5 and 6 form a pair: case 5 runs a cleanup action, then posts a case 6 instance to the bridge's
 * main handler to record the outcome. Any throwable leaving the switch is rethrown unchanged
 * through sneakyThrow.
 */
package unnamed;

import java.util.ArrayDeque;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Pair;
import android.view.View;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;
import io.github.taldafen.dsh_app.remote.RemotePcBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.Result;

import org.webrtc.EglRenderer;

public final class DispatchRunnable4 implements Runnable {
    /**
     * Selects the branch in run(). Ids with no case of their own, such as 1, 7, 22, 23, 25 or
     * anything above 27, fall to the default screenshot branch.
     */
    public final int taskId;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Used for the capture cases 2 and 3. There the request in secondArg is turned into metadata
     * by CaptureMapper.toMetadata only when run() executes.
     */
    public DispatchRunnable4(CaptureCallbackBase callbackBase, CaptureMapper mapper, DispatchRequest request, Object extra, int i) {
        this.taskId = i;
        this.firstArg = callbackBase;
        this.secondArg = request;
        this.thirdArg = extra;
    }

    /**
     * General constructor. The caller must put the arguments in the order that the chosen case
     * casts them, or run() throws ClassCastException.
     */
    public DispatchRunnable4(Object obj, Object obj2, Object obj3, int i) {
        this.taskId = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    /**
     * Fixes the id to 11, which registers dp in the target's registry and reports the outcome to
     * callback.
     */
    public DispatchRunnable4(DispatchTarget id, DynamicRangeProfile dp, FutureCallback callback) {
        this.taskId = 11;
        Map emptyMap = Collections.EMPTY_MAP;
        this.firstArg = id;
        this.secondArg = dp;
        this.thirdArg = callback;
    }

    /**
     * Same as the id 11 constructor, but for DispatchTarget2 and id 12.
     */
    public DispatchRunnable4(DispatchTarget2 target, DynamicRangeProfile dp, FutureCallback callback) {
        this.taskId = 12;
        Map emptyMap = Collections.EMPTY_MAP;
        this.firstArg = target;
        this.secondArg = dp;
        this.thirdArg = callback;
    }

    @Override
    public final void run() {
        // The try covers the whole switch so that checked exceptions, such as InterruptedException
        // from the latch wait in case 20, can leave run() through sneakyThrow.
        try {
            // Scratch result shared by several cases: the matched device in case 4, the display
            // name in case 19, the fallback value in case 24 and the Result in case 27.
            Object obj = null;
            switch (taskId) {
                case 0: {
                    Throwable error = (Throwable) firstArg;
                    ChannelPair pair = (ChannelPair) secondArg;
                    List keysToDelete = (List) thirdArg;
                    // An error takes precedence; the key list reaches onSuccess only when the
                    // error is null.
                    if (error != null) {
                        pair.second.onError(error);
                        return;
                    } else {
                        pair.second.onSuccess(keysToDelete);
                        return;
                    }
                }
                case 2: {
                    CaptureCallbackBase callbackBase = (CaptureCallbackBase) firstArg;
                    callbackBase.onCaptureStarted(CaptureMapper.toMetadata((DispatchRequest) secondArg), (CaptureContext) thirdArg);
                    return;
                }
                case 3: {
                    CaptureCallbackBase callbackBase = (CaptureCallbackBase) firstArg;
                    callbackBase.onCaptureCompleted(CaptureMapper.toMetadata((DispatchRequest) secondArg), (FilePickerUtils) thirdArg);
                    return;
                }
                case 4: {
                    ArrayList<DeviceState> devices = (ArrayList) firstArg;
                    PendingCallback req = (PendingCallback) secondArg;
                    String deviceName = (String) thirdArg;
                    try {
                        // Linear search for the first device whose name equals deviceName. For
                        // example, with names "x", "y", "y" and deviceName "y", the second entry
                        // is chosen.
                        int size = devices.size();
                        int index = 0;
                        while (index < size) {
                            DeviceState candidate = devices.get(index);
                            index++;
                            if (Equality.equal(candidate.name(), deviceName)) {
                                obj = candidate;
                                break;
                            }
                        }
                        DeviceState target = (DeviceState) obj;
                        // With no matching device, or a device without a secondary handler, the
                        // request is dropped without any callback.
                        if (target == null) {
                            return;
                        }
                        SecondaryHandler secondaryHandler = target.secondaryHandler();
                        if (secondaryHandler == null) {
                            return;
                        }
                        secondaryHandler.accept(req);
                        return;
                    } catch (IllegalArgumentException e) {
                        return;
                    }
                }
                case 5: {
                    CleanupTask action = (CleanupTask) firstArg;
                    CompanionPhoneBridge bridge = (CompanionPhoneBridge) secondArg;
                    Handler handler = bridge.mainHandler;
                    CompanionRunState bridge2 = (CompanionRunState) thirdArg;
                    // Records whether the cleanup action threw; the action itself runs on whatever
                    // thread executes this runnable.
                    final BooleanHolder value = new BooleanHolder(0);
                    try {
                        action.run();
                    } catch (Throwable th) {
                        try {
                            value.value = true;
                        } catch (Throwable th2) {
                            // Reached only if setting the flag itself throws: the outcome is still
                            // posted before rethrowing.
                            handler.post(new DispatchRunnable4(bridge2, value, bridge, 6));
                            throw th2;
                        }
                        handler.post(new DispatchRunnable4(bridge2, value, bridge, 6));
                        return;
                    }
                    handler.post(new DispatchRunnable4(bridge2, value, bridge, 6));
                    return;
                }
                case 6: {
                    CompanionRunState bridge3 = (CompanionRunState) firstArg;
                    // Failure and done are both stored on the run state before cleanupRun, so
                    // cleanupRun sees the final values.
                    bridge3.cleanupFailed = ((BooleanHolder) secondArg).value;
                    bridge3.cleanupDone = true;
                    ((CompanionPhoneBridge) thirdArg).cleanupRun(bridge3);
                    return;
                }
                case 8: {
                    OverlayController overlay = (OverlayController) firstArg;
                    CapsuleOverlay capsule = (CapsuleOverlay) secondArg;
                    String request = (String) thirdArg;
                    // The "sent" status shown after a submit goes once it is still the one shown.
                    if (overlay.capsule == capsule && Equality.equal(overlay.statusTextOverride, request)) {
                        overlay.statusTextOverride = null;
                        overlay.refreshStatus(true);
                        return;
                    }
                    return;
                }
                case 9: {
                    OverlayController overlay = (OverlayController) firstArg;
                    CapsuleOverlay capsule = (CapsuleOverlay) secondArg;
                    FloatingBallController ballController = (FloatingBallController) thirdArg;
                    // Does nothing if the capsule has been replaced since posting or the overlay
                    // is in card mode.
                    if (overlay.capsule != capsule || overlay.inCardMode) {
                        return;
                    }
                    overlay.dismissHandoffOverlay();
                    // Moves the ball to its computed target position before fading it back to full
                    // opacity.
                    ballController.setPosition(ballController.computeTargetPosition());
                    ballController.fadeTo(1.0f, false, 200L);
                    return;
                }
                case 10: {
                    DispatchTarget target = (DispatchTarget) firstArg;
                    // The ready flag, read when this runs rather than when it was posted, picks
                    // which of the two runnables to run.
                    if (target.ready) {
                        ((Runnable) secondArg).run();
                        return;
                    } else {
                        ((Runnable) thirdArg).run();
                        return;
                    }
                }
                case 11: {
                    DispatchTarget id = (DispatchTarget) firstArg;
                    DynamicRangeProfile dp = (DynamicRangeProfile) secondArg;
                    Map emptyMap = Collections.EMPTY_MAP;
                    FutureCallback callback = (FutureCallback) thirdArg;
                    // Success reports onSuccess(null). A RuntimeException from register goes to
                    // onFailure; any other throwable escapes to the outer catch.
                    try {
                        id.registry.register(dp);
                        callback.onSuccess(null);
                        return;
                    } catch (RuntimeException e2) {
                        callback.onFailure(e2);
                        return;
                    }
                }
                case 12: {
                    DispatchTarget2 target2 = (DispatchTarget2) firstArg;
                    DynamicRangeProfile dp2 = (DynamicRangeProfile) secondArg;
                    Map emptyMap2 = Collections.EMPTY_MAP;
                    FutureCallback callback2 = (FutureCallback) thirdArg;
                    // Same handling as case 11, using the DispatchTarget2 registry.
                    try {
                        target2.registry.register(dp2);
                        callback2.onSuccess(null);
                        return;
                    } catch (RuntimeException e3) {
                        callback2.onFailure(e3);
                        return;
                    }
                }
                case 13: {
                    DispatchTarget2 target = (DispatchTarget2) firstArg;
                    if (target.ready) {
                        ((Runnable) secondArg).run();
                        return;
                    } else {
                        ((Runnable) thirdArg).run();
                        return;
                    }
                }
                case 14:
                    EglRenderer.f((EglRenderer) firstArg, (CountDownLatch) secondArg, (EglRenderer.FrameListener) thirdArg);
                    return;
                case 15:
                    EglRenderer.b((EglRenderer) firstArg, (CountDownLatch) secondArg, (EglRenderer.RenderListener) thirdArg);
                    return;
                case 16: {
                    AppSupportHelper helper = (AppSupportHelper) firstArg;
                    InitCallback callback = (InitCallback) secondArg;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) thirdArg;
                    try {
                        // A missing font provider becomes a RuntimeException, so it takes the same
                        // failure path as a load error.
                        FontProviderHolder providerHolder = FontProviderLookup.find(helper.context);
                        if (providerHolder == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontLoader fontLoader = (FontLoader) providerHolder.loader;
                        // The executor is stored under the loader's lock, the same lock object the
                        // loader owns.
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = threadPoolExecutor;
                        }
                        // The pool is passed along with the callback, so the wrapper receives both
                        // when loading finishes.
                        providerHolder.loader.load(new ExecutorShutdownCallback(callback, threadPoolExecutor));
                        return;
                    } catch (Throwable th3) {
                        callback.onFailure(th3);
                        threadPoolExecutor.shutdown();
                        return;
                    }
                }
                case 17: {
                    SoundHapticsPlugin plugin = (SoundHapticsPlugin) firstArg;
                    Vibrator vibrator = (Vibrator) secondArg;
                    TimedEffect timedEffect = (TimedEffect) thirdArg;
                    int[] effectIds = SoundHapticsPlugin.PREDEFINED_EFFECTS;
                    VibrationEffect effect = timedEffect.effect;
                    // Android 13 (TIRAMISU) and later use the attributes from AttributeHelper;
                    // older versions use SONIFICATION_ATTRIBUTES.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        vibrator.vibrate(effect, AttributeHelper.defaultAttributes());
                    } else {
                        vibrator.vibrate(effect, SoundHapticsPlugin.SONIFICATION_ATTRIBUTES);
                    }
                    // hapticEndTime only moves forward, in uptime milliseconds. For example, with
                    // current 5000, now 4000 and duration 300, the candidate is 4450, so the value
                    // stays 5000.
                    plugin.hapticEndTime = Math.max(plugin.hapticEndTime, SystemClock.uptimeMillis() + timedEffect.duration + 150L);
                    return;
                }
                case 18:
                    GetUserMediaImpl.a((GetUserMediaImpl) firstArg, (Integer) secondArg, (Runnable) thirdArg);
                    return;
                case 19: {
                    MethodChannelHandler channelHandler = (MethodChannelHandler) firstArg;
                    String uri = (String) secondArg;
                    ResultCallback5 callback = (ResultCallback5) thirdArg;
                    // Any Exception, including the null context cases, leaves obj null, so the
                    // callback is posted with null instead of a name.
                    try {
                        Context context = channelHandler.context;
                        if (context == null) {
                            Equality.require("context");
                            throw null;
                        }
                        String displayName = MethodChannelHandler.applyIcon(context, uri);
                        Context context2 = channelHandler.context;
                        if (context2 == null) {
                            Equality.require("context");
                            throw null;
                        }
                        channelHandler.ensurePermission(context2, true);
                        obj = displayName;
                    } catch (Exception e5) {
                    }
                    // The result is always posted back through the handler's main handler, whether
                    // it succeeded or failed.
                    channelHandler.mainHandler.post(new TaskRunnable2(obj, callback, 19));
                    return;
                }
                case 20: {
                    ProbeSession dispatcher = (ProbeSession) firstArg;
                    String pkg = (String) secondArg;
                    CountDownLatch latch = (CountDownLatch) thirdArg;
                    // Logs the "held" probe, then blocks up to 8 seconds. The await result is
                    // ignored, so this returns on count-down or on timeout alike.
                    dispatcher.logIconProbe(pkg, "held", null);
                    latch.await(8L, TimeUnit.SECONDS);
                    return;
                }
                case 21: {
                    String alias = (String) firstArg;
                    Activity activity = (MainActivity) secondArg;
                    ResultCallback5 pendingOpt = (ResultCallback5) thirdArg;
                    // addDevice runs on the current thread; only its result is delivered on the UI
                    // thread.
                    String addDevice = RemotePcBridge.INSTANCE.addDevice(alias);
                    activity.runOnUiThread(new AddDeviceRunnable(pendingOpt, addDevice, 0));
                    return;
                }
                case 24: {
                    NotificationPlugin plugin = (NotificationPlugin) firstArg;
                    Handler handler2 = (Handler) secondArg;
                    ResultCallback5 pendingOpt2 = (ResultCallback5) thirdArg;
                    Object outcome;
                    try {
                        Set vendors = LiveNotifier.vendors;
                        Context context3 = plugin.appContext;
                        if (context3 != null) {
                            // The support description is wrapped as a successful Result; any
                            // throwable becomes a failure Result instead.
                            outcome = Result.constructor_impl(LiveNotifier.describeSupport(context3));
                        } else {
                            Equality.require("appContext");
                            throw null;
                        }
                    } catch (Throwable th4) {
                        outcome = Failures.of(th4);
                    }
                    // A failed outcome is replaced by obj, which is still null here, so the
                    // listener receives a null map.
                    handler2.post(new ListenerRunnable(pendingOpt2, (Map) (!Result.isFailure_impl(outcome) ? outcome : obj), 2));
                    return;
                }
                case 26: {
                    PhoneOverlayPanel panel = (PhoneOverlayPanel) firstArg;
                    View old = (View) secondArg;
                    View next = (View) thirdArg;
                    boolean dismissed = panel.dismissed;
                    int innerGap = panel.margin;
                    int bubbleSize = panel.compactWidth;
                    View bubble = panel.iconBadge;
                    // A dismissed panel is left untouched.
                    if (dismissed) {
                        return;
                    }
                    next.setAlpha(1.0f);
                    next.setScaleX(1.0f);
                    next.setScaleY(1.0f);
                    // The compact flag decides which of the beam card and the bubble is visible;
                    // exactly one of them is shown.
                    panel.beamCard.setVisibility(panel.compact ? View.GONE : View.VISIBLE);
                    bubble.setVisibility(panel.compact ? View.VISIBLE : View.GONE);
                    panel.updateLayout();
                    panel.applyWindowParams();
                    // The old view starts invisible at 0.7 scale and animates back to full opacity
                    // and scale over 240 ms.
                    old.setAlpha(0.0f);
                    old.setScaleX(0.7f);
                    old.setScaleY(0.7f);
                    // The bubble pivots on its horizontal center. Otherwise the pivot is the right
                    // edge when docked RIGHT, or 0 on the left. For example, margin 16 and
                    // panelWidth 300 give a pivotX of 332.
                    old.setPivotX(old == bubble ? bubbleSize / 2.0f : panel.edge == DragEdge.RIGHT ? (innerGap * 2) + panel.panelWidth : 0.0f);
                    // The vertical pivot is half the bubble size, or half of margin plus the beam
                    // card height.
                    old.setPivotY((old == bubble ? (float) bubbleSize : innerGap + panel.beamCard.getHeight()) / 2.0f);
                    old.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(240L).setInterpolator(ViewAnimationUtil.EMPHASIZED_DECELERATE).start();
                    return;
                }
                case 27: {
                    Function1 onResult = (Function1) firstArg;
                    PdfRendererCache cache = (PdfRendererCache) secondArg;
                    Function1 action = (Function1) thirdArg;
                    // Exceptions from the action never escape; they reach onResult as a failure
                    // Result, boxed like a success.
                    try {
                        obj = Result.constructor_impl(action.invoke(cache));
                    } catch (Throwable th5) {
                        obj = Failures.of(th5);
                    }
                    onResult.invoke(Result.box_impl(obj));
                    return;
                }
                default: {
                    Extractor2 task = (Extractor2) firstArg;
                    StatusResult status = (StatusResult) secondArg;
                    Context screenshotHandler = (Context) thirdArg;
                    LazyValue mainHandler = ScreenshotCapture.mainHandler;
                    // Only when finishRequest returns false and the status has text is follow-up
                    // work queued. That work is a DispatchRunnable3 with id 19, run on the worker
                    // executor.
                    if (!ScreenshotCapture.finishRequest(task, status)) {
                        String text = status.text;
                        if (text != null) {
                            ((ExecutorService) ScreenshotCapture.workerHandler.getValue()).execute(new DispatchRunnable3(screenshotHandler, text, 19));
                        }
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw here only ends this path.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from CountDownLatch.await) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable object is thrown as it is.
        throw (T) thrown;
    }
}
