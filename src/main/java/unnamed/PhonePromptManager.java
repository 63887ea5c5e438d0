/*
 * Runs confirmation and handoff prompts for phone tasks and routes the user's answer back. Worker
 * threads call requestConfirmation or requestHandoff, which check the task owner's token, register
 * a RequestGate in the shared registry, have observe show it on the main thread, then block on its
 * decision and map the result. handleRequest does the same for bridge requests but replies through
 * a callback. In-app prompts need the activity set by setActivity; without a live one, showPrompt
 * polls briefly or ends the gate as unavailable. pendingOwner holds the prompt on screen and its
 * dismiss task, which dismissPending runs before another is shown.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.LinkedHashMap;

import unnamed.Result;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class PhonePromptManager implements ResourceLoader {
    /**
     * Called with a request's origin and detail to decide whether to keep trying when no live
     * activity is set; false ends the gate as unavailable.
     */
    public final Function2 canShowCheck;
    /**
     * Yields a Boolean; false makes handleRequest refuse with "disabled". It is also passed into
     * each blocking request's ConfirmationCallback.
     */
    public final FunctionReferenceAdapter defaultPolicy;
    public final OperationLockManager featureFlag;
    public final Handler mainHandler;
    public final PhoneGate onTimeout;
    /**
     * Key of the caller that set requestQueue; null once the activity is cleared.
     */
    public Object pendingCancel;
    /** The prompt a phone task waits on, cancelled when the task stops. */
    public final GestureTarExtractor gestureExtractor = new GestureTarExtractor();
    /**
     * Gate on screen paired with its dismiss task, or null.
     */
    public ObjectPair pendingOwner;
    public final PolicyLookup policyLookup;
    public Activity requestQueue;
    /**
     * Gate registry; its lock guards both the keyed requests map and the current gate.
     */
    public final PromptRegistry secondaryFlag;
    /**
     * Resolves a bridge request's token id and prefix to its lock manager, or null.
     */
    public final Function2 uiSource;
    /**
     * Receives the task owner on deny, on stop, and when a handoff continues.
     */
    public final ActionDispatcher publisher;
    public final FunctionReferenceAdapter toggleRequest;

    /**
     * Only the handler and the empty registry with its own lock are created here.
     */
    public PhonePromptManager(Context context, OperationLockManager operationLockManager, FunctionReferenceAdapter functionReferenceAdapter, FunctionReferenceAdapter functionReferenceAdapter2, PhoneGate phoneGate, Function2 dispatcher3, PolicyLookup policyLookup, ActionDispatcher actionDispatcher, Function2 taskInvoker) {
        this.featureFlag = operationLockManager;
        this.defaultPolicy = functionReferenceAdapter;
        this.toggleRequest = functionReferenceAdapter2;
        this.onTimeout = phoneGate;
        this.canShowCheck = dispatcher3;
        this.policyLookup = policyLookup;
        this.publisher = actionDispatcher;
        this.uiSource = taskInvoker;
        this.mainHandler = new Handler(Looper.getMainLooper());
        PromptRegistry extractor2 = new PromptRegistry();
        extractor2.lock = new Object();
        extractor2.requests = new LinkedHashMap<>();
        this.secondaryFlag = extractor2;
    }

    /**
     * A null or "companion:"-prefixed source (case-sensitive) leaves the text unchanged. Any other
     * source is bracketed ahead of the text, e.g. source "web" and text "Allow?" are joined from
     * "[", "web", "]\n", "Allow?".
     */
    public static String prefixed(String str, String str2) {
        if (str == null || StringsKt.startsWith(str, "companion:", false)) {
            return str2;
        }
        return Failures.concat("[", str, "]\n", str2);
    }

    /**
     * True only for a set activity that is not finishing or destroyed and that ActivityTracker
     * reports as resumed.
     */
    public final boolean isActivityAlive() {
        Activity activity = this.requestQueue;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (ActivityTracker.isActivityResumed(activity)) {
                return true;
            }
        }
        return false;
    }

    public final PollOutcome handoffWithOwner(String str, RestrictedCategory handoffExtras, TaskOwner taskOwner) {
        // Uses requestHandoff's ten-minute maximum and the caller's own owner rather than a fresh
        // snapshot.
        return requestHandoff(this.featureFlag, null, str, 600000L, handoffExtras, taskOwner, this.defaultPolicy);
    }

    /**
     * The policy entry is looked up once, when the title is dispatched.
     */
    @Override
    public final void runWithTitle(String str, Function1 transform) {
        PolicyLookup policyLookup = this.policyLookup;
        Object policyEntry = policyLookup.lookup();
        dispatchPrompt(str, new MultiCaseLambda(transform, policyLookup, policyEntry, this.featureFlag, 7));
    }

    @Override
    public final PermissionDecision confirm(ConfirmRequest confirmRequest) {
        return requestConfirmation(this.featureFlag, null, confirmRequest, this.defaultPolicy);
    }

    /**
     * obj identifies the caller. A clear from anyone but the caller who set the activity is
     * ignored, so one screen closing cannot drop another's activity.
     */
    public final void setActivity(Object obj, Activity activity) {
        if (activity == null && this.pendingCancel != obj) {
            return;
        }
        // On a real change, an in-app prompt on screen would belong to a departing activity, so
        // the registry's current gate is stopped as stale; other overlay modes are left showing.
        if (this.requestQueue != activity) {
            PromptRegistry extractor2 = this.secondaryFlag;
            RequestGate current;
            synchronized (extractor2.lock) {
                current = (RequestGate) extractor2.current;
            }
            if (current != null) {
                ObjectPair objectPair = this.pendingOwner;
                if (objectPair != null && (RequestGate) objectPair.first == current) {
                    OverlayMode ownerMode;
                    synchronized (current.lock) {
                        ownerMode = current.lastState;
                    }
                    // The in-app prompt belongs to the activity being replaced.
                    if (ownerMode == OverlayMode.APP) {
                        RequestGate active;
                        synchronized (extractor2.lock) {
                            active = (RequestGate) extractor2.current;
                        }
                        if (active != null) {
                            active.store.stop("stale");
                        }
                    }
                }
            }
        }
        this.pendingCancel = activity == null ? null : obj;
        this.requestQueue = activity;
    }

    @Override
    public final PollOutcome requestHandoff(long j, String str) {
        return awaitHandoff(str, j, null);
    }

    @Override
    public final PollOutcome awaitHandoff(String str, long j, RestrictedCategory handoffExtras) {
        OperationLockManager operationLockManager = this.featureFlag;
        // When snapshotIfIdle(null) finds no idle owner, the handoff ends at once with STOP.
        return requestHandoff(operationLockManager, null, str, j, handoffExtras, operationLockManager.snapshotIfIdle(null), this.defaultPolicy);
    }

    /**
     * Looks the key up under the registry lock but cancels outside it. Returns false for an
     * unknown key, otherwise whatever the gate's cancel returns.
     */
    public final boolean cancelRequest(String str) {
        PromptRegistry extractor2 = this.secondaryFlag;
        RequestGate promptHandle;
        synchronized (extractor2.lock) {
            ObjectPair objectPair = (ObjectPair) ((LinkedHashMap) extractor2.requests).get(str);
            if (objectPair != null) {
                promptHandle = (RequestGate) objectPair.second;
            } else {
                promptHandle = null;
            }
        }
        if (promptHandle == null) {
            return false;
        }
        return promptHandle.cancel("cancelled");
    }

    /**
     * pendingOwner is cleared before the task runs, so a nested call finds nothing pending. Any
     * Throwable from the task is caught into a Result and dropped.
     */
    public final void dismissPending() {
        ObjectPair objectPair = this.pendingOwner;
        this.pendingOwner = null;
        if (objectPair != null) {
            Function0 task2 = (Function0) objectPair.second;
            if (task2 != null) {
                Object result;
                try {
                    task2.invoke();
                    result = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    result = Failures.createFailure(th);
                }
                Result.box_impl(result);
            }
        }
    }

    /**
     * Blocks until the user decides, so on the main thread it answers UNAVAILABLE without
     * prompting. The owner comes from the request or an idle snapshot and must hold a valid token,
     * else the answer is STOP.
     */
    public final PermissionDecision requestConfirmation(OperationLockManager operationLockManager, String str, ConfirmRequest confirmRequest, Function0 task2) {
        if (Equality.equal(Looper.myLooper(), Looper.getMainLooper())) {
            return PermissionDecision.UNAVAILABLE;
        }
        TaskOwner taskOwner = confirmRequest.owner;
        if (taskOwner == null) {
            taskOwner = operationLockManager.snapshotIfIdle(null);
            if (taskOwner == null) {
                return PermissionDecision.STOP;
            }
        }
        if (!operationLockManager.isValidToken(taskOwner)) {
            return PermissionDecision.STOP;
        }
        ConfirmRequest copy$default = ConfirmRequest.copy$default(confirmRequest, prefixed(str, confirmRequest.sentence), null, 510);
        // Text is cut to 4096 characters only when the request names no app packages.
        final String U = copy$default.appPackages.isEmpty() ? StringsKt.take(copy$default.sentence, 4096) : copy$default.sentence;
        final RequestConfig promptRequest = new RequestConfig(ApprovalStage.NATIVE_CONFIRM, U, copy$default, str, null, null, 48);
        // Clamped to 1 ms..2 minutes: 0 becomes 1, and 300000 becomes 120000.
        final long d = MathUtils.clamp(confirmRequest.timeoutMs, 1L, 120000L);
        final ConfirmationCallback confirmationCallback = new ConfirmationCallback(task2, this, operationLockManager, taskOwner, 0);
        RequestGate cacheOrCompute = this.secondaryFlag.cacheOrCompute(null, operationLockManager, promptRequest, d, confirmationCallback);
        // A null gate means the registry declined the request.
        if (cacheOrCompute == null) {
            return PermissionDecision.UNAVAILABLE;
        }
        observe(cacheOrCompute);
        GateDecision awaitDecision = cacheOrCompute.awaitDecision();
        PromptResult result = awaitDecision.outcome;
        // A stop with a reason raises the stop signal; null is returned only if raise comes back.
        if (result == PromptResult.STOPPED && awaitDecision.reason != null) {
            StopSignal.raise();
            return null;
        }
        int ordinal = result.ordinal();
        ActionDispatcher actionDispatcher = this.publisher;
        // Maps by the result's ordinal. Deny and stop report the owner to the publisher first, and
        // unlisted ordinals count as DENY.
        switch (ordinal) {
            case 0:
                return PermissionDecision.ALLOW_ONCE;
            case 1:
                actionDispatcher.invoke(taskOwner);
                return PermissionDecision.DENY;
            case 4:
                return PermissionDecision.TIMEOUT;
            case 5:
                actionDispatcher.invoke(taskOwner);
                return PermissionDecision.STOP;
            case 6:
                return PermissionDecision.UNAVAILABLE;
            case 7:
                return PermissionDecision.ALLOW_VISUAL_FOR_TASK;
            case 8:
                return PermissionDecision.ALLOW_APP_FOR_TASK;
            default:
                return PermissionDecision.DENY;
        }
    }

    /**
     * Returns false only for another action; an open-prompt intent is consumed even when its nonce
     * is missing or stale.
     */
    public final boolean handleIntent(Intent intent) {
        if (!Equality.equal(intent.getAction(), "io.github.taldafen.dsh_app.phone.OPEN_PROMPT")) {
            return false;
        }
        String stringExtra = intent.getStringExtra("phone_prompt_nonce");
        if (stringExtra != null) {
            PromptRegistry extractor2 = this.secondaryFlag;
            RequestGate current;
            synchronized (extractor2.lock) {
                current = (RequestGate) extractor2.current;
            }
            if (current != null) {
                PermissionRequest2 holder;
                synchronized (current.lock) {
                    holder = current.holder;
                    if (holder == null || !Equality.equal(holder.nonce, stringExtra)) {
                        holder = null;
                    }
                }
                // The matching holder must still own its gate and be granted. A review-stage
                // prompt is answered OPEN. Any other is released, the current prompt is dismissed,
                // and the gate is shown again with canShowCheck skipped.
                if (holder != null && (holder.manager.isActiveOwner(holder) && holder.granted)) {
                    if (current.config.stage == ApprovalStage.REVIEW) {
                        holder.respond(PromptResult.OPEN);
                        return true;
                    }
                    holder.release();
                    dismissPending();
                    showPrompt(current, true);
                }
            }
        }
        return true;
    }

    /**
     * Handoff version of requestConfirmation: every refusal is STOP, the text is always cut to
     * 4096 characters, and the wait is clamped to 1 ms..10 minutes, e.g. 900000 becomes 600000.
     */
    public final PollOutcome requestHandoff(OperationLockManager operationLockManager, String str, String str2, long j, RestrictedCategory handoffExtras, TaskOwner taskOwner, Function0 task2) {
        if (Equality.equal(Looper.myLooper(), Looper.getMainLooper())) {
            return PollOutcome.STOP;
        }
        if (taskOwner == null) {
            return PollOutcome.STOP;
        }
        if (!operationLockManager.isValidToken(taskOwner)) {
            return PollOutcome.STOP;
        }
        ApprovalStage approvalStage = ApprovalStage.HANDOFF;
        String text = StringsKt.take(prefixed(str, str2), 4096);
        RequestConfig promptRequest = new RequestConfig(approvalStage, text, null, str, null, handoffExtras, 20);
        long d = MathUtils.clamp(j, 1L, 600000L);
        ConfirmationCallback confirmationCallback = new ConfirmationCallback(task2, this, operationLockManager, taskOwner, 1);
        RequestGate cacheOrCompute = this.secondaryFlag.cacheOrCompute(null, operationLockManager, promptRequest, d, confirmationCallback);
        if (cacheOrCompute == null) {
            return PollOutcome.STOP;
        }
        observe(cacheOrCompute);
        GateDecision awaitDecision = cacheOrCompute.awaitDecision();
        PromptResult result = awaitDecision.outcome;
        if (result == PromptResult.STOPPED && awaitDecision.reason != null) {
            StopSignal.raise();
            return null;
        }
        int ordinal = result.ordinal();
        ActionDispatcher actionDispatcher = this.publisher;
        // Stop and continue report the owner to the publisher; everything but timeout, stop and
        // continue ends as STOP.
        switch (ordinal) {
            case 4:
                return PollOutcome.TIMEOUT;
            case 5:
                actionDispatcher.invoke(taskOwner);
                return PollOutcome.STOP;
            case 9:
                actionDispatcher.invoke(taskOwner);
                return PollOutcome.CONTINUE;
            default:
                return PollOutcome.STOP;
        }
    }

    /** Shows the engine's status through the call's context (its status line). */
    public final void showStatus(String status, Function1 context) {
        context.invoke(status);
    }

    /**
     * On the main thread the task runs before this returns; elsewhere it runs later from the main
     * handler.
     */
    public final void runOnMain(Function0 task2) {
        if (Equality.equal(Looper.myLooper(), Looper.getMainLooper())) {
            task2.invoke();
            return;
        }
        this.mainHandler.post(new RunnableAdapter(4, task2));
    }

    /**
     * Never blocks: each outcome reaches dispatchLambda2, either as a "disabled", "stale" or
     * "busy" failure or from the gate's decision callback.
     */
    public final void handleRequest(PresentRequest bridgeRequest, Object obj, IdentityMatchCallable identityMatchCallable, DispatchLambda2 dispatchLambda2) {
        TaskOwner taskOwner;
        OperationLockManager operationLockManager;
        if (((Boolean) this.defaultPolicy.invoke()).booleanValue()) {
            Long l = bridgeRequest.tokenId;
            if (l != null) {
                operationLockManager = (OperationLockManager) this.uiSource.invoke(l.longValue(), bridgeRequest.prefix);
            } else {
                operationLockManager = this.featureFlag;
            }
            if (operationLockManager == null) {
                dispatchLambda2.invoke(ResponseFactory.failure("stale"));
                return;
            }
            Long l2 = bridgeRequest.tokenId;
            if (l2 == null) {
                synchronized (operationLockManager.lock) {
                    // With no token id, there is no owner while the manager is active or its clock
                    // is before the deadline; otherwise a new TaskOwner is made from the current
                    // token and generation.
                    taskOwner = (operationLockManager.active || ((Number) operationLockManager.clock.invoke()).longValue() < operationLockManager.deadline) ? null : new TaskOwner(operationLockManager.token, operationLockManager.generation, false);
                }
            } else {
                taskOwner = operationLockManager.snapshotIfIdle(l2);
            }
            if (taskOwner != null && !((Boolean) this.toggleRequest.invoke()).booleanValue()) {
                // Bridge prompts use a fixed 30-second timeout under the request's key; a null
                // gate is reported as busy.
                RequestGate cacheOrCompute = this.secondaryFlag.cacheOrCompute(bridgeRequest.key, obj, new RequestConfig(bridgeRequest.stage, bridgeRequest.sentence, null, bridgeRequest.prefix, bridgeRequest.text, null, 36), 30000L, new DispatchTask2(identityMatchCallable, this, operationLockManager, taskOwner, 21));
                if (cacheOrCompute == null) {
                    dispatchLambda2.invoke(ResponseFactory.failure("busy"));
                    return;
                }
                cacheOrCompute.whenDecided(new MultiCaseLambda(this, cacheOrCompute, bridgeRequest, dispatchLambda2, 8));
                observe(cacheOrCompute);
                return;
            }
            dispatchLambda2.invoke(ResponseFactory.failure("stale"));
            return;
        }
        dispatchLambda2.invoke(ResponseFactory.failure("disabled"));
    }

    /**
     * The same lambda goes to the PhoneGate callback and, when a companion is connected, to its
     * channel too.
     */
    public final void dispatchPrompt(String str, MultiCaseLambda multiCaseLambda) {
        this.onTimeout.callback.invoke(str, multiCaseLambda);
        CompanionChannel companionChannel = CompanionLink.current;
        if (companionChannel != null) {
            companionChannel.send(str, multiCaseLambda);
        }
    }

    /**
     * Attaches a decision callback, then shows the gate on the main thread via ShowTask.
     */
    public final void observe(RequestGate requestGate) {
        GateLambda gateLambda = new GateLambda(requestGate, this, 7);
        requestGate.whenDecided(new DispatchLambda2(this, gateLambda, requestGate, 15));
        runOnMain(new ShowTask(requestGate, gateLambda, this));
    }

    /**
     * function1 gets a new holder and returns the prompt's dismiss task. Returns true only when
     * the prompt stays shown and is recorded in pendingOwner.
     */
    public final boolean tryShow(final RequestGate requestGate, OverlayMode overlayMode, final Function1 function1) {
        PermissionRequest2 permissionRequest2;
        if (requestGate.isPending()) {
            dismissPending();
            // Checked again after dismissing. The holder is made under the gate's lock only while
            // the gate is undecided, so a decided gate gets none.
            if (requestGate.isPending()) {
                synchronized (requestGate.lock) {
                    if (requestGate.decision == null) {
                        permissionRequest2 = new PermissionRequest2(requestGate, overlayMode, (String) requestGate.ready.invoke());
                        requestGate.holder = permissionRequest2;
                    } else {
                        permissionRequest2 = null;
                    }
                }
            } else {
                permissionRequest2 = null;
            }
            if (permissionRequest2 != null) {
                Object result;
                try {
                    result = Result.constructor_impl((Function0) function1.invoke(permissionRequest2));
                } catch (Throwable th) {
                    result = Failures.createFailure(th);
                }
                // A throw or a null task both mean nothing was shown, so the holder is released.
                final Function0 task2 = (Function0) (!Result.isFailure_impl(result) ? result : null);
                if (task2 == null) {
                    permissionRequest2.release();
                    return false;
                }
                // If the holder lost its gate meanwhile, the prompt is taken down at once.
                if (!permissionRequest2.manager.isActiveOwner(permissionRequest2)) {
                    task2.invoke();
                    return false;
                }
                this.pendingOwner = new ObjectPair(requestGate, task2);
                final DeferredAction deferredAction = new DeferredAction(this.onTimeout, permissionRequest2, 24);
                final RequestGate requestGate2 = permissionRequest2.manager;
                // For granted, non-notification prompts that still own the gate, a task from
                // DeferredAction runs once the gate is decided.
                if (permissionRequest2.type != OverlayMode.NOTIFICATION && permissionRequest2.granted && requestGate2.isActiveOwner(permissionRequest2)) {
                    final Function0 task22 = (Function0) deferredAction.invoke();
                    if (task22 != null) {
                        requestGate2.whenDecided(new DefaultCallback(2, task22));
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * z skips canShowCheck. Without a live activity the gate is polled for a host. With one, it is
     * shown in-app, and a failed show ends it as unavailable.
     */
    public final void showPrompt(RequestGate requestGate, boolean z) {
        if (requestGate.isPending()) {
            Activity activity = this.requestQueue;
            if (activity == null || !isActivityAlive()) {
                if (!z) {
                    RequestConfig request = requestGate.config;
                    String origin = request.origin;
                    String detail = request.detail;
                    if (!((Boolean) this.canShowCheck.invoke(origin, detail)).booleanValue()) {
                        RequestGate.finish$default(requestGate, PromptResult.UNAVAILABLE, "unavailable", null, 4);
                        return;
                    }
                }
                // Poll until an activity can host the prompt, for at most three seconds.
                long min = Math.min(requestGate.deadline, SystemClock.elapsedRealtime() + 3000L);
                DeferredShowTask promptPoller = new DeferredShowTask(requestGate, this, min);
                // The poller is removed once the gate is decided; the first try runs 100 ms later.
                requestGate.whenDecided(new RemovalLambda(this, promptPoller, 27));
                this.mainHandler.postDelayed(promptPoller, 100L);
                return;
            }
            if (!tryShow(requestGate, OverlayMode.APP, new ActivityPrompt(activity))) {
                RequestGate.finish$default(requestGate, PromptResult.UNAVAILABLE, "unavailable", null, 4);
            }
        }
    }
}
