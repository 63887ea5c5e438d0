/*
 * Connects a Flutter UI to the shared PhoneControl. On engine attach it fetches the control,
 * creates a fresh session token and registers the "dsh/phone" and "dsh/phone/operator" method
 * channels, a trace handler and two event channels. onMethodCall sends each call by name: some are
 * answered at once after their arguments are checked, others are queued on one of two
 * single-thread executors and answered later through PostTask. Activity attach and detach keep
 * activityBinding and the prompt manager's activity in step. Self-checks, prompts and skill
 * inspection carry the token captured when the call arrived.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;
import io.github.taldafen.dsh_app.phone.background.PrivilegedActionGate;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The class registers itself through addOnNewIntentListener, so accepts receives the activity's
 * new intents while an activity is attached.
 */
public final class KeepStateOwner implements
        FlutterPlugin,
        ActivityAware,
        MethodCallHandler,
        StreamHandler,
        IntentFilterPredicate {
    /**
     * Serves only as the identity key under which this plugin adds and removes its
     * background-preview consumer. No block in this class synchronizes on it.
     */
    public final Object lock = new Object();
    /**
     * Registered on the Application in onAttachedToEngine and unregistered in
     * onDetachedFromEngine. The same instance must be used for both so that the unregister call
     * matches.
     */
    public final LifecycleListener2 lifecycleCallbacks =
            new LifecycleListener2(3, this);
    /**
     * Main-looper handler, passed to the companion bridge and the trace channel handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-thread executor, so queued tasks run one at a time in submission order. runOnExecutor
     * picks it when its flag is false, and finishTask and the follow-up step of a disable also run
     * here.
     */
    public final ExecutorService workExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(26));
    /**
     * Second single-thread executor, picked by runOnExecutor when its flag is true. Keep-ticket
     * resolution and the disable step of setEnabled also run here, so they never run alongside
     * each other.
     */
    public final ExecutorService blockingExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(27));
    /**
     * Replaced with a new object on every engine attach. Handlers copy it into a local once on
     * entry, so one call uses one token throughout, even if a reattach swaps the field meanwhile.
     */
    public volatile Object sessionToken = new Object();
    public Object stateLock = new Object();
    /**
     * Calls that start privileged work take a long from select() or snapshot() and wrap it with
     * this plugin in a BooleanSupplierAdapter, which the queued task then receives.
     */
    public final PrivilegedActionGate actionGate = new PrivilegedActionGate();
    /**
     * Set in onAttachedToEngine and cast to Application there. Any handler that runs before that
     * would fail on this null field.
     */
    public Context appContext;
    /**
     * Assigned once per engine attach. Almost every handler reads it without a null check, so
     * method calls depend on onAttachedToEngine having run first.
     */
    public PhoneControl control;
    public CompanionPhoneBridge companion;
    public CompanionScreenBridge companionScreen;
    public MultiPurposeHelper operatorBridge;
    /**
     * showAppDialog returns early while this is null.
     */
    public EventSinkFactory eventSink;
    /**
     * The one listener this plugin keeps in control.eventListeners. onListen replaces it and
     * onCancel removes it, so at most one plugin listener is registered at a time.
     */
    public SwitchLambda eventSubscription;
    /**
     * A null value makes showAppDialog a no-op.
     */
    public Long pendingTaskId;
    /**
     * Non-null only between activity attach and detach. Handlers take the activity from here to
     * check that it is present and resumed.
     */
    public ActivityPluginBinding activityBinding;
    /**
     * Built from the control state's token while the state's monitor is held. discardSkillReplay
     * and inspectSkill refuse to proceed while it is null.
     */
    public volatile ConstantFactory sessionHandle;
    /**
     * Set to true on engine attach. accepts, presentPrompt, showAppDialog and inspectSkill check
     * it before acting.
     */
    public volatile boolean engineAttached;

    /**
     * Registers an APP_DIALOG preview consumer for the pending task, and only when five things
     * hold: a pending task id, an event sink, an attached engine, and an activity that is both
     * present and resumed. If any one is missing it returns quietly. onAttachedToActivity calls it
     * last, after the prompt manager has seen the launch intent.
     */
    public final void showAppDialog() {
        Long taskId = pendingTaskId;
        if (taskId == null) {
            return;
        }
        // Unboxed only after the null check, so it cannot throw.
        long id = taskId;
        EventSinkFactory sink = eventSink;
        if (sink == null) {
            return;
        }
        Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
        if (activity == null || !engineAttached || !ActivityTracker.isActivityResumed(activity)) {
            return;
        }
        // Keyed by the lock field, so onDetachedFromActivity can remove this consumer with
        // removeConsumer(lock) without keeping a handle to it.
        control.backgroundPreview.addConsumer(lock, id, BackgroundPreview.ConsumerKind.APP_DIALOG,
                new SwitchLambda(4, sink));
    }

    /** The background status as it stands, answered when the gate of a mode change went stale. */
    public final Map disabledStatus() {
        return control.backgroundControl.status();
    }

    /**
     * Result map with ok false and a reason string loaded from a string resource through the
     * application context.
     */
    public final Map failureResult() {
        return MapsKt.mapOf(new Pair<>("ok", Boolean.FALSE),
                new Pair<>("reason", ResourceText.get(appContext, 2131623991)));
    }

    /**
     * The order matters here. The control and session handle come first, then lifecycle callbacks,
     * a fresh token and the attached flag, and only then the channels. A handler that runs later
     * therefore always finds control, companion and companionScreen already set.
     */
    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Context applicationContext = binding.getApplicationContext();
        appContext = applicationContext;
        // One PhoneControl per application context, obtained through its companion accessor.
        control = PhoneControl.Companion.get(applicationContext);
        ControlState state = control.state;
        ConstantFactory handle;
        // The token is read while the state's monitor is held, so the handle sees a consistent
        // value even if another thread updates the state.
        synchronized (state) {
            handle = new ConstantFactory(5, state.token);
        }
        sessionHandle = handle;
        ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // A new identity for this attachment. Anything tagged with the old token, such as a trace
        // run checked by reference in handlePhoneTraceSelfCheck, no longer matches.
        sessionToken = new Object();
        engineAttached = true;
        // The companion bridge gets the first chance at every method call in onMethodCall, so it
        // must exist before the main channel's handler is set.
        companion = new CompanionPhoneBridge(
                control,
                mainHandler,
                workExecutor,
                blockingExecutor,
                new ControlAction(this, 8)
        );
        // Restores the kept background channel before any channel is registered.
        control.backgroundControl.restoreKeptChannel();
        // Calls on "dsh/phone" are routed to onMethodCall below.
        new MethodChannel(binding.getBinaryMessenger(), "dsh/phone").setMethodCallHandler(this);
        MethodChannel operatorChannel = new MethodChannel(binding.getBinaryMessenger(), "dsh/phone/operator");
        PreferenceKeys preferenceKeys = control.preferenceKeys;
        // The operator bridge and its channel handler share the same preference keys and channel
        // instance.
        MultiPurposeHelper bridge = operatorBridge =
                new MultiPurposeHelper(this, preferenceKeys, operatorChannel, 16, false);
        operatorChannel.setMethodCallHandler(new OperatorChannelHandler(this, bridge, preferenceKeys));
        companionScreen =
                new CompanionScreenBridge(appContext, control, binding.getBinaryMessenger());
        // The trace handler reads trace records and outcome entries through method references to
        // PhoneControl.traceRecords and CancellationCoordinator.read. It runs them on
        // control.executor and replies through mainHandler.
        new TraceChannelHandler(binding.getBinaryMessenger(), mainHandler,
                control.executor,
                new FunctionReferenceAdapter(0, control, PhoneControl.class, "traceRecords",
                        "traceRecords$android_app_arm64Release()Ljava/util/List;", 0, 26
                ),
                new ActionDispatcher(1, control.outcomeTracker, CancellationCoordinator.class,
                        "read", "read(Ljava/lang/String;)Ljava/util/Map;", 0, 21
                )
        );
        // Subscriptions on "dsh/phone/events" arrive at onListen and onCancel.
        new EventChannel(binding.getBinaryMessenger(), "dsh/phone/events").setStreamHandler(this);
        // The preview event channel has its own stream handler, separate from the events channel.
        new EventChannel(binding.getBinaryMessenger(), "dsh/phone/preview").setStreamHandler(
                new PlayerCompletionListener(23, this));
    }

    /**
     * Only the lifecycle callbacks are unregistered here. The fields and the attached flag keep
     * their values.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        ((Application) appContext).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Also reached on reattach after a configuration change. It registers for new intents, hands
     * the activity to the prompt manager under the current token, lets the manager handle the
     * launch intent, and then tries to show the app dialog.
     */
    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addOnNewIntentListener(this);
        control.promptManager.setActivity(sessionToken, binding.getActivity());
        PhonePromptManager promptManager = control.promptManager;
        Intent intent = binding.getActivity().getIntent();
        // The boolean that handleIntent returns is ignored here, unlike in accepts.
        promptManager.handleIntent(intent);
        showAppDialog();
    }

    /**
     * Undoes onAttachedToActivity. Outcomes tied to the current token are cancelled, the preview
     * consumer is removed and the intent listener is unregistered. The binding is cleared last
     * because removing the listener still needs it.
     */
    @Override
    public final void onDetachedFromActivity() {
        control.outcomeTracker.cancelFor(sessionToken);
        control.backgroundPreview.removeConsumer(lock);
        if (activityBinding != null) {
            activityBinding.removeOnNewIntentListener(this);
        }
        // Passing null clears the activity the manager holds for this token.
        control.promptManager.setActivity(sessionToken, null);
        activityBinding = null;
    }

    /**
     * A configuration-change reattach is handled exactly like a first attach.
     */
    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    /**
     * A configuration-change detach runs the full detach, including cancelling the token's
     * outcomes.
     */
    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public final boolean accepts(Intent intent) {
        // Short-circuit evaluation means the prompt manager never sees intents while the engine is
        // not attached. The intent counts as handled only when the manager accepts it.
        return engineAttached && control.promptManager.handleIntent(intent);
    }

    @Override
    public final void onListen(Object arguments, EventSinkFactory events) {
        // Removes any previous subscription first, so a second listen does not leave two sinks
        // registered.
        if (eventSubscription != null) {
            control.eventListeners.remove(eventSubscription);
        }
        SwitchLambda subscription = eventSubscription = new SwitchLambda(4, events);
        PhoneControl phoneControl = control;
        phoneControl.eventListeners.add(subscription);
        // Queues an ExecutorRunnable on the control's own work executor, not on this plugin's
        // workExecutor.
        phoneControl.workExecutor.execute(new ExecutorRunnable(phoneControl, 12));
    }

    @Override
    public final void onCancel(Object arguments) {
        // A cancel with no active subscription still leaves the field null without error.
        if (eventSubscription != null) {
            control.eventListeners.remove(eventSubscription);
        }
        eventSubscription = null;
    }

    /**
     * Handles phoneSelfCheckStatus, startPhoneSelfCheck and cancelPhoneSelfCheck, which is the
     * final else branch. The guard is checked before the arguments, so a retired token answers
     * RETIRED even for malformed input. Each branch fills result2 inside the labeled block, and
     * there is a single success call at the end.
     */
    public final void handleSelfCheck(MethodCall call, ResultCallback5 result) {
        Integer version = 1;
        Object sessionToken = this.sessionToken;
        IdentityMatchCallable guard = new IdentityMatchCallable(this, sessionToken, 1);
        // The guard is built over the token captured on entry. When it yields false, the call is
        // rejected as RETIRED.
        if (!(Boolean) guard.invoke()) {
            result.success(control.taskRunner.rejected(ServiceErrorCode.RETIRED));
            return;
        }
        Object argument = call.arguments;
        Map args = argument instanceof Map ? (Map) argument : null;
        String method = call.method;
        boolean valid;
        // Status takes no arguments at all. An empty map counts as invalid here.
        if (method.equals("phoneSelfCheckStatus")) {
            valid = call.arguments == null;
        } else if (method.equals("startPhoneSelfCheck")) {
            // Start accepts exactly {v:1}, or {v:1, profile:p} where fromProfile(p) is non-null.
            // For example, {v:1, profile:x} with an unknown x is invalid, and {v:2} is invalid.
            valid = args != null && args.get("v") instanceof Integer
                    && Intrinsics.areEqual(args.get("v"), version)
                    && (Intrinsics.areEqual(args.keySet(), SetsKt.setOf("v"))
                    || (Intrinsics.areEqual(args.keySet(), ArraysKt.toSet(new String[]{"v", "profile"}))
                    && ReleaseTargetCompanion.fromProfile(args.get("profile")) != null));
        } else {
            // Cancel needs exactly the keys v and runHandle, with v equal to 1 and runHandle a
            // String.
            valid = args != null
                    && Intrinsics.areEqual(args.keySet(), ArraysKt.toSet(new String[]{"v", "runHandle"}))
                    && args.get("v") instanceof Integer && Intrinsics.areEqual(args.get("v"), version)
                    && args.get("runHandle") instanceof String;
        }
        if (!valid) {
            result.success(control.taskRunner.rejected(ServiceErrorCode.INVALID_ARGUMENTS));
            return;
        }
        Map result2;
        // Labeled block. Every outcome assigns result2 and breaks out, so the reply is sent once,
        // after the block.
        compute:
        {
            if (method.equals("startPhoneSelfCheck")) {
                Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
                if (activity != null && ActivityTracker.isActivityResumed(activity)) {
                    ReleaseGuard guard7 = control.taskRunner;
                    Object profile = args != null ? args.get("profile") : null;
                    ReleaseTarget requested = ReleaseTargetCompanion.fromProfile(profile);
                    // When no profile is given, the target defaults to PROBE_B.
                    ReleaseTarget releaseTarget = requested == null ? ReleaseTarget.PROBE_B : requested;
                    DispatchTask6 onFinished = new DispatchTask6(this, guard, 10);
                    // The precheck runs before any lock is taken. A non-null code rejects the
                    // start without reserving anything.
                    ServiceErrorCode errorCode = (ServiceErrorCode) guard7.precheck.invoke();
                    if (errorCode != null) {
                        result2 = guard7.rejected(errorCode);
                        break compute;
                    }
                    PendingSelfCheck session;
                    // Reserves the start under the runner's lock. The guard is rechecked, then the
                    // start is refused as BUSY when a start is already pending or the active
                    // context is in progress.
                    synchronized (guard7.lock) {
                        if (!(Boolean) guard.invoke()) {
                            result2 = guard7.snapshot(false, ServiceErrorCode.RETIRED);
                            break compute;
                        }
                        ReleaseContext current = guard7.active;
                        // BUSY when another start is already pending or the current context
                        // is still in progress.
                        if (guard7.pending != null || (current != null && current.inProgress)) {
                            result2 = guard7.snapshot(false, ServiceErrorCode.BUSY);
                            break compute;
                        }
                        // The pending marker stores the token and guard, so a cancel arriving
                        // during the unlocked steps below can mark it cancelled.
                        session = new PendingSelfCheck();
                        session.token = sessionToken;
                        session.guard = guard;
                        guard7.pending = session;
                    }
                    // The checks from here to the borrow run outside the lock. Each failure goes
                    // through abandon with its own code.
                    if (!(Boolean) guard7.available.invoke()) {
                        result2 = guard7.abandon(session, ServiceErrorCode.UNAVAILABLE);
                        break compute;
                    }
                    // A null lease means another run holds it, which is answered BUSY.
                    SelfCheckLease token = guard7.leases.tryAcquire();
                    if (token == null) {
                        result2 = guard7.abandon(session, ServiceErrorCode.BUSY);
                        break compute;
                    }
                    BackgroundControl.SelfCheckBorrow selfCheckBorrow =
                            guard7.backgroundControl.tryBorrowSelfCheck$android_app_arm64Release();
                    if (selfCheckBorrow == null) {
                        // The lease is released before abandoning, so a failed borrow does not
                        // keep the lease held.
                        guard7.leases.release(token);
                        result2 = guard7.abandon(session, ServiceErrorCode.CHANNEL_UNAVAILABLE);
                        break compute;
                    }
                    // Bundles the token, guard, lease, borrowed channel, target and completion
                    // callback into the context that the launch task receives.
                    ReleaseContext releaseContext = new ReleaseContext(sessionToken,
                            guard, token, selfCheckBorrow, releaseTarget, onFinished);
                    boolean z = false;
                    // Relocks to promote pending to active. When the session was cancelled
                    // meanwhile or the guard now fails, z stays false. The context is still
                    // installed, but it is marked cancelled in phase "cleaning" so that its
                    // resources can be cleaned up.
                    synchronized (guard7.lock) {
                        if (!session.cancelled && (Boolean) guard.invoke()) {
                            z = true;
                        }
                        guard7.pending = null;
                        guard7.active = releaseContext;
                        if (!z) {
                            releaseContext.cancelled = true;
                            releaseContext.phase = "cleaning";
                        }
                        // Every installed context begins with a passed DEVICE step, recorded while
                        // the lock is held.
                        MultiPurposeHelper.recordStep(releaseContext.steps, DeviceCommand.DEVICE, TestStatus.PASS, true, null, null, 24);
                    }
                    if (!z) {
                        // Cleanup of a cancelled start happens outside the lock, before the launch
                        // task is queued.
                        guard7.cleanUp(releaseContext);
                    }
                    // The launch is queued whether or not z is set. SelfCheckLaunch receives z, so
                    // a cancelled start still goes through the executor.
                    guard7.executor.execute(new SelfCheckLaunch(z, guard7, releaseContext));
                    guard7.onChanged.invoke();
                    synchronized (guard7.lock) {
                        // A promoted start reports success with no code. A start cancelled during
                        // setup reports CANCELLED.
                        result2 = guard7.snapshot(z, !z ? ServiceErrorCode.CANCELLED : null);
                    }
                    break compute;
                }
                result2 = control.taskRunner.rejected(ServiceErrorCode.UNAVAILABLE);
            } else if (method.equals("phoneSelfCheckStatus")) {
                ReleaseGuard guard11 = control.taskRunner;
                synchronized (guard11.lock) {
                    // The status snapshot is taken while the lock is held, so it reflects one
                    // consistent state.
                    result2 = guard11.snapshot(true, null);
                }
            } else {
                ReleaseGuard guard12 = control.taskRunner;
                // Validation has already required a map for cancel, so this throw cannot happen
                // for a call that reached here.
                if (args == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                Object runHandle = args.get("runHandle");
                result2 = guard12.cancel((String) runHandle);
            }
        }
        result.success(result2);
    }

    /**
     * Handles startPhoneTraceSelfCheck and cancelPhoneTraceSelfCheck. A start accepts exactly
     * {v:1}, a cancel exactly {v:1, run_handle:String}; note run_handle here, not runHandle.
     * Anything else gets accepted false with reason invalid. A start answers with a map, while a
     * valid cancel answers with a bare Boolean.
     */
    public final void handlePhoneTraceSelfCheck(MethodCall call, ResultCallback5 result) {
        // Starts as true and is cleared only when no matching run is found. It becomes the cancel
        // reply.
        boolean cancelled = true;
        Integer version = 1;
        Object sessionToken = this.sessionToken;
        Object argument = call.arguments;
        ActiveCall active = null;
        Map args = argument instanceof Map ? (Map) argument : null;
        boolean start = call.method.equals("startPhoneTraceSelfCheck");
        if (args != null && args.get("v") instanceof Integer && Intrinsics.areEqual(args.get("v"), version)
                && Intrinsics.areEqual(args.keySet(),
                start ? SetsKt.setOf("v") : ArraysKt.toSet(new String[]{"v", "run_handle"}))
                && (start || args.get("run_handle") instanceof String)) {
            Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
            // The support check over the token and activity is invoked twice: once before the
            // service checks and again just before the lease is taken, because the activity or
            // token may change in between.
            DeferredAction supported = new DeferredAction(this, sessionToken, activity, 7);
            Object result2;
            if (start) {
                if ((Boolean) supported.invoke()) {
                    PhoneControl control2 = control;
                    PhoneA11yService cancellationToken = PhoneA11yService.instance;
                    // The accessibility service has no live instance, so the start is unavailable.
                    if (cancellationToken == null) {
                        result2 = MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.FALSE),
                                new Pair<>("reason", "unavailable"));
                    } else if (!control2.hasActiveTask() && control2.isServiceConnected()) {
                        CancellationCoordinator coordinator = control2.outcomeTracker;
                        RuntimeCheck runtimeAvailable = new RuntimeCheck(cancellationToken, control2, 0);
                        Map started;
                        if ((Boolean) supported.invoke() && (Boolean) runtimeAvailable.invoke()) {
                            // Holds the current Clocks.NOW reading; ActiveCall receives it as its
                            // start time.
                            long ttlMillis = ((Number) Clocks.NOW.invoke()).longValue();
                            // Only one lease can be held at a time. A null lease means busy.
                            SelfCheckLease parsedTime = coordinator.leases.tryAcquire();
                            if (parsedTime == null) {
                                started = MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.FALSE),
                                        new Pair<>("reason", "busy"));
                            } else {
                                // A new call is installed only when none exists or the current one
                                // is no longer active. Otherwise active stays null.
                                synchronized (coordinator.lock) {
                                    ActiveCall current = coordinator.activeCall;
                                    if (current == null || !current.isActive()) {
                                        active = new ActiveCall(sessionToken, parsedTime, ttlMillis);
                                        coordinator.activeCall = active;
                                    }
                                }
                                if (active == null) {
                                    // Lost the race for the slot, so the lease is given back
                                    // before answering busy.
                                    coordinator.leases.release(parsedTime);
                                    started = MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.FALSE),
                                            new Pair<>("reason", "busy"));
                                } else {
                                    dispatch:
                                    {
                                        try {
                                            // A RuntimeException from execute, for example a
                                            // rejection, releases the lease and leaves the
                                            // installed call marked failed with finishedAt set. It
                                            // is answered as unavailable.
                                            coordinator.dispatcher.executor.execute(
                                                    new CallbackTask2(coordinator, active, supported, cancellationToken,
                                                            runtimeAvailable, 9)::invoke);
                                        } catch (RuntimeException e) {
                                            coordinator.leases.release(parsedTime);
                                            synchronized (coordinator.lock) {
                                                active.state = "failed";
                                                active.finishedAt = (Long) Clocks.NOW.invoke();
                                            }
                                            started = MapsKt.mapOf(new Pair<>("v", version),
                                                    new Pair<>("accepted", Boolean.FALSE),
                                                    new Pair<>("reason", "unavailable"));
                                            break dispatch;
                                        }
                                        // Listeners are notified only after the dispatch succeeds.
                                        // The reply carries the run handle that a later cancel
                                        // must send back.
                                        coordinator.onChanged.invoke();
                                        started = MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.TRUE),
                                                new Pair<>("run_handle", active.runHandle));
                                    }
                                }
                            }
                        } else {
                            started = MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.FALSE),
                                    new Pair<>("reason", "unavailable"));
                        }
                        // Status is published after every outcome of this branch, accepted or not.
                        control2.publishStatus();
                        result2 = started;
                    } else {
                        result2 = MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.FALSE),
                                new Pair<>("reason", "unavailable"));
                    }
                } else {
                    result2 = MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.FALSE),
                            new Pair<>("reason", "unavailable"));
                }
            } else {
                // A cancel matches only a run started under the same token object and with an
                // equal handle. A run started before an engine reattach therefore cannot be
                // cancelled through this call.
                CancellationCoordinator coordinator = control.outcomeTracker;
                String runHandle = (String) args.get("run_handle");
                synchronized (coordinator.lock) {
                    ActiveCall current = coordinator.activeCall;
                    if (current != null && current.token == sessionToken
                            && Intrinsics.areEqual(current.runHandle, runHandle)) {
                        active = current;
                    }
                }
                if (active == null) {
                    cancelled = false;
                } else {
                    coordinator.cancel(active);
                }
                result2 = cancelled;
            }
            result.success(result2);
            return;
        }
        result.success(MapsKt.mapOf(new Pair<>("v", version), new Pair<>("accepted", Boolean.FALSE),
                new Pair<>("reason", "invalid")));
    }

    /**
     * Without an activity, the start comes from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK. Any exception from the start is reported as false.
     */
    public final boolean startIntent(Intent intent) {
        Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // addFlags sets the flag on the intent object itself before starting it.
                appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The companion bridge answers first, and a call it handles goes no further. Every other name
     * goes through the switch, and after it three background-related methods trigger
     * refreshBackground. That refresh runs right after queuing, not after the queued work
     * finishes.
     */
    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 xd) {
        if (companion.handleMethodCall(call, xd)) {
            return;
        }
        switch (call.method) {
            case "cancelPrompt": {
                // requestId must be 1 to 200 characters. A missing or 201-character id answers
                // false without calling the prompt manager.
                String str2 = call.argument("requestId");
                boolean z = false;
                if (str2 != null) {
                    int length = str2.length();
                    if (1 <= length && length < 201) {
                        z = control.promptManager.cancelRequest(str2);
                    }
                }
                xd.success(z);
                break;
            }
            case "companionScreenState": {
                Object argument = call.arguments;
                Map params = argument instanceof Map ? (Map) argument : null;
                // A non-map argument is passed to the bridge as null.
                xd.success(companionScreen.handleCommand(params));
                break;
            }
            case "setPolicies":
                // runOnWorker sends work to workExecutor. The queued task produces the reply.
                runOnWorker(this, xd, new OpcodeTask(this, call, 3));
                break;
            case "getPolicies":
                runOnWorker(this, xd, new ControlAction(this, 2));
                break;
            case "retryTaskInterruptionStorage":
                runOnWorker(this, xd, new ControlAction(this, 7));
                break;
            case "discardSkillReplay": {
                Object value = call.arguments;
                Map n = value instanceof Map ? (Map) value : null;
                Object invocationValue = n != null ? n.get("invocation") : null;
                String str3 = invocationValue instanceof String ? (String) invocationValue : null;
                if (sessionHandle != null && Intrinsics.areEqual(n != null ? n.keySet() : null,
                        SetsKt.setOf("invocation")) && str3 != null) {
                    ReplayLedger replayLedger = control.replayStore;
                    synchronized (replayLedger.lock) {
                        replayLedger.entries.get(str3);
                    }
                }
                xd.success(rejectedResult("stale"));
                break;
            }
            case "setOverlayPrefs": {
                Object argument2 = call.arguments;
                Map params2 = argument2 instanceof Map ? (Map) argument2 : null;
                // Saves the given map and answers with the stored preferences as a map. A non-map
                // argument is passed as null.
                xd.success(OverlayPrefs.save(appContext, params2).toMap());
                break;
            }
            case "openAccessibilitySettings":
                xd.success(startIntent(control.accessibilitySettingsIntent()));
                break;
            case "inspectSkillReplay":
                inspectSkill(call, xd);
                break;
            case "prepareRoot": {
                // The gate value is taken, and pending background work is cancelled, before the
                // root task is queued on the worker.
                long select = actionGate.select();
                BooleanSupplierAdapter booleanSupplierAdapter = new BooleanSupplierAdapter(3, select, this);
                control.backgroundControl.cancelUnwantedPending();
                runOnWorker(this, xd, new RootTask(booleanSupplierAdapter, this, 0));
                break;
            }
            case "skills.restore":
            case "skills.list":
            case "skills.save":
            case "skills.setEnabled":
            case "skills.removeScript":
            case "skills.discard":
            case "skills.accept":
            case "skills.delete":
            case "skills.renameScriptParameter":
            case "skills.setLearn":
            // Arguments must be a map or absent. Absent becomes an empty map, and any other type
            // is answered with error invalid and detail arguments. The call runs under a runtime
            // lease, and its completion is answered through SkillsCallResult.
            case "skills.get": {
                PhoneControl phoneControl = control;
                String method = call.method;
                Object argument = call.arguments;
                ResultTask reply = new ResultTask(this, xd, 2);
                Map params = argument instanceof Map ? (Map) argument : null;
                if (params == null) {
                    if (argument != null) {
                        reply.invoke(MapsKt.mapOf(new Pair<>("error", "invalid"), new Pair<>("detail", "arguments")));
                        break;
                    }
                    params = MapsKt.emptyMap();
                }
                DshRuntime.RUN_TOKEN.getInstance(phoneControl.context)
                        .runWithLease(null, new DispatchLambda2(phoneControl, method, params, 11))
                        .whenComplete((new SkillsCallResult(reply, phoneControl))::invoke);
                break;
            }
            case "adbPair":
                runOnWorker(this, xd, new OpcodeTask(call, this, 1));
                break;
            case "androidShellStatus":
                // true selects blockingExecutor in runOnExecutor.
                runOnExecutor(xd, true, new ControlAction(this, 3));
                break;
            case "systemIsland":
                runOnWorker(this, xd, new ControlAction(this, 4));
                break;
            case "status": {
                PhoneControl phoneControl6 = control;
                ResultTask statusReply = new ResultTask(this, xd, 1);
                // Status is built on the control's work executor and answered through the
                // ResultTask.
                phoneControl6.workExecutor.execute(new StatusRunnable(phoneControl6, statusReply, 27));
                break;
            }
            case "appInfo":
                runOnWorker(this, xd, new OpcodeTask(this, call, 5));
                break;
            case "acknowledgeTaskInterruption":
                runOnWorker(this, xd, new OpcodeTask(call, this, 7));
                break;
            case "adbConnect": {
                // adbConnect takes a snapshot rather than select, and it is among the three
                // methods refreshed after the switch.
                long snapshot = actionGate.snapshot();
                runOnWorker(this, xd, new DeferredAction(this, call, new BooleanSupplierAdapter(3, snapshot, this), 4));
                break;
            }
            case "resumeTask": {
                // A missing, zero, negative or non-integer taskId answers false without touching
                // the control.
                Long taskId = parseTaskId(call);
                boolean z2 = false;
                if (taskId != null) {
                    if (control.resumeTask(taskId.longValue())) {
                        z2 = true;
                    }
                }
                xd.success(z2);
                break;
            }
            case "setBackgroundPreview":
                xd.success(
                        control.backgroundPreview.setEnabled(Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE)));
                break;
            case "androidShellRequestPermission":
                runOnWorker(this, xd, new ControlAction(this, 5));
                break;
            case "presentPrompt": {
                // The token is captured once so that the guard and the reply lambda both check the
                // same attachment.
                Object sessionToken = this.sessionToken;
                Object argument3 = call.arguments;
                PresentRequest parsePresentRequest =
                        RequestMapParser.parseRequest(argument3 instanceof Map ? (Map) argument3 : null);
                // Detachment is checked before the parse result, so a stale engine answers stale
                // even for a malformed request. Both rejection replies report decision UNAVAILABLE
                // and presented NONE.
                if (!engineAttached) {
                    xd.success(MapsKt.mapOf(
                            new Pair<>("decision", PromptResult.UNAVAILABLE.getWire()),
                            new Pair<>("presented", OverlayMode.NONE.getWire()),
                            new Pair<>("reason", "stale")));
                } else if (parsePresentRequest == null) {
                    xd.success(MapsKt.mapOf(
                            new Pair<>("decision", PromptResult.UNAVAILABLE.getWire()),
                            new Pair<>("presented", OverlayMode.NONE.getWire()),
                            new Pair<>("reason", "invalid")));
                } else {
                    // The prompt manager answers asynchronously through the lambda. The identity
                    // guard lets it tell whether this attachment is still current.
                    control.promptManager.handleRequest(parsePresentRequest, sessionToken,
                            new IdentityMatchCallable(this, sessionToken, 0),
                            new DispatchLambda2(this, sessionToken, xd, 13));
                }
                break;
            }
            case "setBackgroundViewport":
                runOnExecutor(xd, true, new OpcodeTask(call, this, 6));
                break;
            case "cancelPhoneTraceSelfCheck":
                handlePhoneTraceSelfCheck(call, xd);
                break;
            case "prepareSkillReplay":
                prepareSkill(call, xd);
                break;
            case "setCompanionSessions": {
                // ids must be a list whose every entry is a String of 1 to 256 characters with no
                // character below a space and no DEL. One bad entry rejects the whole list and
                // leaves the stored set unchanged.
                PhoneControl phoneControl12 = control;
                Object argument4 = call.arguments;
                Map args2 = argument4 instanceof Map ? (Map) argument4 : null;
                Object value3 = args2 != null ? args2.get("ids") : null;
                CompanionSessionSet companionSessionSet = phoneControl12.allowList;
                Iterable ids = value3 instanceof List ? (List) value3 : null;
                boolean z3 = false;
                if (ids != null) {
                    // Pre-sizes the list to the collection size, or 10 when the size is unknown.
                    ArrayList arrayList = new ArrayList<>(ids instanceof Collection ? ((Collection) ids).size() : 10);
                    boolean allValid = true;
                    for (Object el : ids) {
                        String id = el instanceof String ? (String) el : null;
                        if (id != null) {
                            int length = id.length();
                            if (1 <= length && length < 257) {
                                for (int index = 0; index < id.length(); index++) {
                                    char c = id.charAt(index);
                                    // Control characters are rejected.
                                    if (c < ' ' || c == '\u007f') {
                                        id = null;
                                        break;
                                    }
                                }
                            } else {
                                id = null;
                            }
                        }
                        if (id == null) {
                            allValid = false;
                            break;
                        }
                        arrayList.add(id);
                    }
                    if (allValid) {
                        // take runs before toSet, so duplicates among the first 64 shrink the
                        // result. For example, 70 ids keep the first 64, and if two of those are
                        // equal the set holds 63.
                        companionSessionSet.ids = CollectionsKt.toSet(CollectionsKt.take(arrayList, 64));
                        z3 = true;
                    }
                }
                if (z3) {
                    // Status is published only when a new set was stored.
                    phoneControl12.publishStatus();
                }
                xd.success(z3);
                break;
            }
            case "setBackgroundKeep": {
                String value7 = call.argument("mode");
                // A missing mode becomes an empty string, and only Boolean TRUE enables.
                String str8 = value7 == null ? "" : value7;
                boolean enabled = Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE);
                // The background is prepared before changeKeep is asked for a ticket.
                PhoneControl.prepareBackground(control);
                Pair result0 = control.backgroundControl.changeKeep$android_app_arm64Release(str8, enabled);
                PrivilegedKeepState.Ticket ticket = (PrivilegedKeepState.Ticket) result0.getFirst();
                String str11 = (String) result0.getSecond();
                // No ticket means the change was refused. The reason string from the pair is
                // turned into the failure reply at once.
                if (ticket == null) {
                    xd.success(control.backgroundControl.keepFailure$android_app_arm64Release(str11));
                } else {
                    runOnExecutor(xd, true, new DispatchTask6(this, ticket, 11));
                }
                break;
            }
            case "setBackgroundMode": {
                String value8 = call.argument("mode");
                // A missing mode means "off". The session is reset and the gate is selected before
                // the keep for that mode is cleared.
                String str12 = value8 == null ? "off" : value8;
                control.resetSession(null);
                long select = actionGate.select();
                BooleanSupplierAdapter booleanSupplierAdapter3 = new BooleanSupplierAdapter(3, select, this);
                PrivilegedKeepState.Ticket ticket2 =
                        control.backgroundControl.clearKeepForMode$android_app_arm64Release(str12);
                if (ticket2 != null) {
                    // The returned keep ticket is resolved on blockingExecutor. The reply does not
                    // wait for it.
                    blockingExecutor.execute(new SessionResolveTask(this, ticket2, 0));
                }
                // Any mode other than "root", including the default "off", cancels a pending root
                // selection.
                if (!Intrinsics.areEqual(str12, "root")) {
                    control.backgroundControl.cancelRootSelection();
                }
                runOnWorker(this, xd, new ShizukuPermissionTask(booleanSupplierAdapter3, this, str12, 0));
                break;
            }
            case "actionLog": {
                ActionLog actionLogger = control.actionLog;
                Integer limit = call.argument("limit");
                // When no limit is given, the 100 most recent entries are returned.
                xd.success(actionLogger.recent(limit != null ? limit.intValue() : 100));
                break;
            }
            case "overlayPrefs": {
                SharedPreferences pr2 =
                        appContext.getSharedPreferences("dsh_phone_overlay", Context.MODE_PRIVATE);
                xd.success(OverlayPrefs.read(pr2).toMap());
                break;
            }
            case "androidShellStartPairing":
                runOnExecutor(xd, false, new ControlAction(this, 6));
                break;
            case "startPhoneTraceSelfCheck":
                handlePhoneTraceSelfCheck(call, xd);
                break;
            case "retryTaskCleanup":
                runOnExecutor(xd, false, new OpcodeTask(this, call, 4));
                break;
            case "setPhoneThought": {
                // sessionId must be 1 to 200 characters. The reply is whether the id was valid,
                // not whether anything changed.
                String sessionId = call.argument("sessionId");
                if (sessionId != null) {
                    int length3 = sessionId.length();
                    if (1 > length3 || length3 >= 201) {
                        sessionId = null;
                    }
                }
                if (sessionId != null) {
                    String message = call.argument("text");
                    String str15 = null;
                    if (message != null) {
                        // Text is trimmed and capped at 600 characters. Missing or blank text
                        // removes the entry instead.
                        String trimmed = StringsKt.trim(message).toString();
                        if (trimmed.length() > 0) {
                            str15 = StringsKt.take(trimmed, 600);
                        }
                    }
                    // put returns the previous value, so storing the same text again counts as
                    // unchanged and does not notify the listener.
                    boolean changed = str15 == null
                            ? CacheHolder.thoughts.remove(sessionId) != null
                            : !Intrinsics.areEqual(CacheHolder.thoughts.put(sessionId, str15), str15);
                    ConcurrentHashMap thoughts = CacheHolder.thoughts;
                    // Keep at most eight entries, never evicting the current session.
                    if (thoughts.size() > 8) {
                        Iterable keys2 = ((AbstractMap) thoughts).keySet();
                        ArrayList nodelist = new ArrayList<>();
                        for (Object idx2 : keys2) {
                            if (!Intrinsics.areEqual(idx2, sessionId)) {
                                nodelist.add(idx2);
                            }
                        }
                        Iterator iter2 = CollectionsKt.take(nodelist, thoughts.size() - 8).iterator();
                        while (iter2.hasNext()) {
                            thoughts.remove(iter2.next());
                        }
                    }
                    if (changed) {
                        Function0 listener = CacheHolder.onChange;
                        if (listener != null) {
                            listener.invoke();
                        }
                    }
                }
                xd.success(sessionId != null);
                break;
            }
            case "pauseTask": {
                Long taskId2 = parseTaskId(call);
                boolean z5 = false;
                if (taskId2 != null) {
                    long longValue = taskId2.longValue();
                    // Only Boolean TRUE pauses. Any other value asks the control to unpause.
                    if (control.pauseTask(longValue, Intrinsics.areEqual(call.argument("paused"),
                            Boolean.TRUE))) {
                        z5 = true;
                    }
                }
                xd.success(z5);
                break;
            }
            case "androidShellPair": {
                Object value13 = call.arguments;
                Map map3 = value13 instanceof Map ? (Map) value13 : null;
                Object value14 = map3 != null ? map3.get("code") : null;
                String code = value14 instanceof String ? (String) value14 : null;
                Object value15 = map3 != null ? map3.get("port") : null;
                Integer port = value15 instanceof Integer ? (Integer) value15 : null;
                boolean valid3 = map3 != null;
                // Keys must be a subset of {code, port}, and code must be a String. When port is
                // present and non-null it must be an Integer. For example, {code:"123"} passes
                // with a null port, while {code:"123", port:"5555"} is invalid.
                if (valid3) {
                    for (Object key : map3.keySet()) {
                        if (!CollectionsKt.contains(ArraysKt.toSet(new String[]{"code", "port"}), key)) {
                            valid3 = false;
                            break;
                        }
                    }
                }
                if (valid3 && code != null && (map3.get("port") == null || port != null)) {
                    runOnExecutor(xd, false, new DeferredAction(this, code, port, 6));
                } else {
                    xd.success(MapsKt.mapOf(new Pair<>("ok", Boolean.FALSE), new Pair<>("errorCode", "invalidArguments")));
                }
                break;
            }
            case "androidShellStop":
                // Cancels all shell work and answers true without waiting.
                control.shell.cancelAll();
                xd.success(Boolean.TRUE);
                break;
            case "finishTask": {
                // Both id forms are normalized: an Integer or Long taskId above zero, and a
                // non-empty sessionId. When appOnly is TRUE, the session id passed in the second
                // slot is null while the first slot keeps it. The runnable on workExecutor sends
                // the reply.
                Object sessionToken = this.sessionToken;
                Object value16 = call.argument("taskId");
                Long taskId3;
                if (value16 instanceof Integer) {
                    taskId3 = (long) ((Number) value16).intValue();
                } else if (value16 instanceof Long) {
                    taskId3 = (Long) value16;
                } else {
                    taskId3 = null;
                }
                if (taskId3 == null || taskId3.longValue() <= 0L) {
                    taskId3 = null;
                }
                String sessionId5 = call.argument("sessionId");
                if (sessionId5 == null || sessionId5.length() <= 0) {
                    sessionId5 = null;
                }
                String host = call.argument("host");
                Object value19 = call.argument("appOnly");
                String sessionId6 = Intrinsics.areEqual(value19, Boolean.TRUE) ? null : sessionId5;
                boolean reopen = Intrinsics.areEqual(call.argument("reopen"), Boolean.TRUE);
                String runId = call.argument("runId");
                Object value22 = call.argument("generation");
                Long generation2;
                if (value22 instanceof Integer) {
                    // An Integer generation is widened to long. Any other non-Long value becomes
                    // null.
                    generation2 = (long) ((Number) value22).intValue();
                } else {
                    generation2 = value22 instanceof Long ? (Long) value22 : null;
                }
                workExecutor.execute(new FinishTaskRunnable(this, sessionToken, taskId3, sessionId5, xd, runId,
                        generation2, reopen, sessionId6, host));
                break;
            }
            case "phoneSelfCheckStatus":
                handleSelfCheck(call, xd);
                break;
            case "companionScreenSample":
                runOnExecutor(xd, false, new OpcodeTask(this, call, 0));
                break;
            case "cancelPhoneSelfCheck":
                handleSelfCheck(call, xd);
                break;
            case "setEnabled": {
                boolean enabled = Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE);
                // Disabling first resets the session, selects the gate, clears the keep with its
                // ticket resolved on blockingExecutor, and cancels root selection.
                if (!enabled) {
                    control.resetSession(null);
                    actionGate.select();
                    PrivilegedKeepState.Ticket ticket = control.backgroundControl.clearKeep$android_app_arm64Release();
                    blockingExecutor.execute(new SessionResolveTask(this, ticket, 1));
                    control.backgroundControl.cancelRootSelection();
                }
                if (enabled) {
                    runOnExecutor(xd, false, new ControlAction(this, 9));
                } else {
                    Executor blocking = blockingExecutor;
                    Executor work = workExecutor;
                    ControlAction disable = new ControlAction(this, 10);
                    ControlAction afterDisable = new ControlAction(this, 11);
                    ResultTask reply = new ResultTask(this, xd, 0);
                    // The disable step runs as a FutureTask on blockingExecutor. PostTask on
                    // workExecutor receives the reply, that future and the follow-up action.
                    FutureTask task = new FutureTask<>(new ResultCallable(4, disable));
                    blocking.execute(task);
                    work.execute(new PostTask(reply, task, afterDisable, 7));
                }
                break;
            }
            case "requestShizukuPermission": {
                long snapshot = actionGate.snapshot();
                // The provider argument is passed to the task as is, without validation here.
                runOnExecutor(xd, false, new ShizukuPermissionTask(new BooleanSupplierAdapter(3, snapshot, this), this, call.argument("provider"), 1));
                break;
            }
            case "openAppDetails": {
                Intent intent2 =
                        new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + control.context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                xd.success(startIntent(intent2));
                break;
            }
            case "configureAndroidShell": {
                Object value24 = call.arguments;
                Map params4 = value24 instanceof Map ? (Map) value24 : null;
                Object value25 = params4 != null ? params4.get("enabled") : null;
                Boolean enabled = value25 instanceof Boolean ? (Boolean) value25 : null;
                Object value26 = params4 != null ? params4.get("backend") : null;
                String backend = value26 instanceof String ? (String) value26 : null;
                // Needs exactly the keys enabled and backend, with enabled a Boolean and backend
                // either "shizuku" or "adb". Enabling also needs accessibility to be on, otherwise
                // the reply is errorCode disabled. Disabling skips that check.
                if (Intrinsics.areEqual(params4 != null ? params4.keySet() : null,
                        ArraysKt.toSet(new String[]{"enabled", "backend"})) && enabled != null
                        && CollectionsKt.contains(ArraysKt.toSet(new String[]{"shizuku", "adb"}), backend)) {
                    if (enabled && !AccessibilityChecker.isEnabled(control.context)) {
                        xd.success(MapsKt.mapOf(new Pair<>("ok", Boolean.FALSE), new Pair<>("errorCode", "disabled")));
                    } else {
                        runOnExecutor(xd, true, new DeferredAction(this, enabled, backend, 5, false));
                    }
                } else {
                    xd.success(MapsKt.mapOf(new Pair<>("ok", Boolean.FALSE), new Pair<>("errorCode", "invalidArguments")));
                }
                break;
            }
            case "testScreen":
                runOnExecutor(xd, false, new ControlAction(this, 0));
                break;
            case "stopTask": {
                boolean z6;
                // A taskId that is present but invalid answers false. When taskId is absent, the
                // first queue entry with a null key is stopped.
                if (!call.hasArgument("taskId") || parseTaskId(call) != null) {
                    PhoneControl phoneControl32 = control;
                    Long taskId5 = parseTaskId(call);
                    LoaderTask loaderTask = phoneControl32.taskQueue;
                    PhoneTaskEntry target3 = null;
                    if (taskId5 == null) {
                        for (Object element : loaderTask.tasks()) {
                            if (((PhoneTaskEntry) element).key == null) {
                                target3 = (PhoneTaskEntry) element;
                                break;
                            }
                        }
                    } else {
                        target3 = loaderTask.find(taskId5);
                    }
                    if (target3 == null) {
                        z6 = false;
                    } else {
                        PhoneTask currentTask = target3.queue.current();
                        // With an id, the entry's current task must carry that id. For example,
                        // asking to stop task 5 while task 7 is current answers false.
                        if (taskId5 == null || currentTask.id == taskId5.longValue()) {
                            z6 = phoneControl32.stopTask(target3.queue, currentTask, "用户在 App 里停止");
                        } else {
                            z6 = false;
                        }
                    }
                } else {
                    z6 = false;
                }
                xd.success(z6);
                break;
            }
            case "adbStartPairing":
                runOnExecutor(xd, false, new ControlAction(this, 1));
                break;
            case "startPhoneSelfCheck":
                handleSelfCheck(call, xd);
                break;
            case "setBackgroundParallelLimit":
                runOnExecutor(xd, true, new OpcodeTask(call, this, 2));
                break;
            case "androidShellConnect": {
                // Null arguments are valid and connect with a null port. Otherwise the argument
                // must be a map whose only key is port, holding an Integer or null. {} is valid,
                // while {port:"x"} or a list is invalid.
                Object value27 = call.arguments;
                Map map5 = value27 instanceof Map ? (Map) value27 : null;
                Object value28 = map5 != null ? map5.get("port") : null;
                Integer port2 = value28 instanceof Integer ? (Integer) value28 : null;
                boolean valid4 = true;
                if (call.arguments != null) {
                    valid4 = false;
                    if (map5 != null) {
                        valid4 = true;
                        for (Object key : map5.keySet()) {
                            if (!Intrinsics.areEqual(key, "port")) {
                                valid4 = false;
                                break;
                            }
                        }
                        if (valid4 && map5.get("port") != null && port2 == null) {
                            valid4 = false;
                        }
                    }
                }
                if (valid4) {
                    runOnExecutor(xd, false, new DispatchTask6(this, port2, 9));
                } else {
                    xd.success(MapsKt.mapOf(new Pair<>("ok", Boolean.FALSE), new Pair<>("errorCode", "invalidArguments")));
                }
                break;
            }
            case "grantSecureSettings": {
                // Takes a gate snapshot and queues the secure-settings grant on the worker.
                long snapshot = actionGate.snapshot();
                runOnExecutor(xd, false, new RootTask(new BooleanSupplierAdapter(3, snapshot, this), this, 1));
                break;
            }
            default:
                // Names the switch does not know are reported as not implemented. The refresh
                // check below still runs.
                xd.notImplemented();
                break;
        }
        // These three methods change background state, so the background is refreshed after their
        // work has been queued.
        if (Intrinsics.areEqual(call.method, "setBackgroundMode") || Intrinsics.areEqual(call.method, "adbConnect")
                || Intrinsics.areEqual(call.method, "requestShizukuPermission")) {
            control.refreshBackground();
        }
    }

    /**
     * Rejection reply shape shared by the skill replay calls.
     */
    public static Map rejectedResult(String reason) {
        return MapsKt.mapOf(new Pair<>("kind", "rejected"), new Pair<>("reason", reason));
    }

    /**
     * Accepts only an Integer or Long above zero. An Integer is widened to long, while 0, -3 or
     * the String "5" give null.
     */
    public static Long parseTaskId(MethodCall call) {
        Object value = call.argument("taskId");
        if (value instanceof Integer) {
            long id = ((Number) value).intValue();
            if (id > 0L) {
                return id;
            }
        } else if (value instanceof Long) {
            return ((Number) value).longValue() <= 0L ? null : (Long) value;
        }
        return null;
    }

    /**
     * Always passes false, so the action runs on workExecutor.
     */
    public static void runOnWorker(
            KeepStateOwner keepStateOwner,
            ResultCallback5 xd,
            Function0 action
    ) {
        keepStateOwner.runOnExecutor(xd, false, action);
    }

    /**
     * true selects blockingExecutor and false selects workExecutor. PostTask runs the action and
     * sends its outcome through the reply.
     */
    public final void runOnExecutor(
            ResultCallback5 xd,
            boolean main,
            Function0 action
    ) {
        ExecutorService execution = main ? blockingExecutor : workExecutor;
        execution.execute(new PostTask(action, this, xd, 6));
    }

    /**
     * Arguments must be exactly {skillId}, with the id matching phone-task- followed by 32
     * lowercase hex digits, or the reply is invalid. An engine, a session handle and a resumed
     * activity are also needed, else unavailable. Without a runtime lease the reply is stale.
     */
    public final void inspectSkill(MethodCall call, ResultCallback5 result) {
        Object argument = call.arguments;
        Map args = argument instanceof Map ? (Map) argument : null;
        Object value = args != null ? args.get("skillId") : null;
        String skillId = value instanceof String ? (String) value : null;
        ConstantFactory handle = sessionHandle;
        Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
        Object cancelled = new Object();
        if (Intrinsics.areEqual(args != null ? args.keySet() : null, SetsKt.setOf("skillId")) && skillId != null) {
            // The pattern is compiled on every call and must match the whole string. Uppercase hex
            // or extra characters fail it.
            if (Pattern.compile("phone-task-[a-f0-9]{32}").matcher(skillId).matches()) {
                if (engineAttached && handle != null && activity != null && ActivityTracker.isActivityResumed(activity)) {
                    DshRuntime dsh = DshRuntime.RUN_TOKEN.getInstance(appContext);
                    EngineLease lease = dsh.acquireLease();
                    ControlState lock = control.state;
                    long τ;
                    // The state version is read under the state's monitor and handed to the reply
                    // callback with the handle and lease.
                    synchronized (lock) {
                        τ = lock.version;
                    }
                    if (lease == null) {
                        result.success(rejectedResult("stale"));
                        return;
                    }
                    SkillInspectReply callback = new SkillInspectReply(result, this, handle, τ, lease, cancelled);
                    // The skill is started with an empty, unmodifiable map of positional values.
                    Map positional = Collections.unmodifiableMap(new LinkedHashMap<>(MapsKt.emptyMap()));
                    // Inspection runs on the runtime's own executor, and SkillInspectReply answers
                    // the result.
                    dsh.executor.execute(new TaskRunner2(dsh, lease, skillId, positional, callback));
                    return;
                }
                result.success(rejectedResult("unavailable"));
                return;
            }
        }
        result.success(rejectedResult("invalid"));
    }

    /**
     * Each level must have exactly the expected keys: the top, parameters, appSlots (only app1)
     * and app1 (packageName and uid). values must be an empty map, and skillId and revision must
     * match the ledger patterns. Failing any check answers invalid.
     */
    public final void prepareSkill(MethodCall call, ResultCallback5 result) {
        Object argument = call.arguments;
        Map n = argument instanceof Map ? (Map) argument : null;
        FastArgsHolder args = null;
        if (n != null && Intrinsics.areEqual(n.keySet(),
                ArraysKt.toSet(new String[]{"skillId", "revision", "sessionId", "parameters"}))) {
            Object value = n.get("skillId");
            String skillId = value instanceof String ? (String) value : null;
            if (skillId != null && ReplayLedger.SKILL_ID.matches(skillId)) {
                Object value4 = n.get("revision");
                String revision = value4 instanceof String ? (String) value4 : null;
                if (revision != null && ReplayLedger.REVISION.matches(revision)) {
                    // parseId decides whether the sessionId, and below the packageName, is
                    // acceptable. A null result rejects the call.
                    String sessionId = HashUtils.parseId(n.get("sessionId"));
                    if (sessionId != null) {
                        Object argument3 = n.get("parameters");
                        Map n3 = argument3 instanceof Map ? (Map) argument3 : null;
                        if (n3 != null && Intrinsics.areEqual(n3.keySet(),
                                ArraysKt.toSet(new String[]{"appSlots", "values"}))) {
                            Object value11 = n3.get("values");
                            Map values = value11 instanceof Map ? (Map) value11 : null;
                            if (values != null && values.isEmpty()) {
                                Object value13 = n3.get("appSlots");
                                Map slots = value13 instanceof Map ? (Map) value13 : null;
                                if (slots != null && Intrinsics.areEqual(slots.keySet(), SetsKt.setOf("app1"))) {
                                    Object value15 = slots.get("app1");
                                    Map app = value15 instanceof Map ? (Map) value15 : null;
                                    if (app != null && Intrinsics.areEqual(app.keySet(),
                                            ArraysKt.toSet(new String[]{"packageName", "uid"}))) {
                                        String packageName = HashUtils.parseId(app.get("packageName"));
                                        if (packageName != null) {
                                            Object uidValue = app.get("uid");
                                            Long uid = null;
                                            if (uidValue instanceof Integer) {
                                                uid = (long) ((Number) uidValue).intValue();
                                            } else if (uidValue instanceof Long) {
                                                uid = ((Number) uidValue).longValue();
                                            }
                                            // The uid must lie in 0 to 2147483647, so the int cast
                                            // below is lossless. 2147483648 or -1 leave args null.
                                            if (uid != null && 0L <= uid && uid < 2147483648L) {
                                                args = new FastArgsHolder((int) (long) uid, skillId, revision,
                                                        sessionId, packageName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (args == null) {
            result.success(rejectedResult("invalid"));
            return;
        }
        result.success(rejectedResult("stale"));
    }

}
