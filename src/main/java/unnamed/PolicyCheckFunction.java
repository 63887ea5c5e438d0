/*
 * Runs one policy check on a proposed phone action, given the focus text source, and answers with
 * a CheckOutcome or null. It refreshes the input log, asks ActionPlanner.executePhoneCall for the
 * next action and compares it with the action stored in steps. For a new action, the planner's
 * dispatcher decides whether to refuse, or to record the action and ask for a recheck. The holders
 * are shared with the caller, so the function also reports through starved, allowed, steps,
 * pendingFailureReason and pendingRefusal, not only through its return value.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyCheckFunction implements Function1 {
    public final ActionPlanner planner;
    public final TaskOwner taskOwner;
    public final Dispatcher preChecker;
    /**
     * Set to true on every REFUSE path and never cleared here.
     */
    public final BooleanHolder starved;
    public final FlowSource steps;
    /**
     * Set to whether the new action repeats the stored one, and forced to true when a defer
     * decision records a new action.
     */
    public final BooleanHolder allowed;
    public final ElapsedTimer attemptStartMs;
    /**
     * Holds the first refusal decision; it is filled only while empty, so an earlier refusal is
     * kept.
     */
    public final AtomicReference pendingRefusal;
    public final FlowSource pendingFailureReason;
    public final FlowSource screenBuffer;
    public final FlowSource imageResized;
    public final PhoneOperations operations;
    public final FlowSource history;
    public final FlowSource previous;
    public final GestureType gestureType;
    public final BooleanHolder canceled;
    public final FlowSource currentScreenHash;
    public final String conversationId;
    public final Integer memorySize;
    public final BooleanHolder isKeySnapshot;
    public final FlowSource lastError;
    public final FlowSource categories;
    public final FlowSource blocked;
    public final ActionRequest2 request;
    public final AppState snapshot;
    public final ProcessState visualContext;
    public final BooleanHolder report;
    public final boolean isRetry;

    public PolicyCheckFunction(ActionPlanner actionPlanner, TaskOwner taskOwner, Dispatcher dispatcher, BooleanHolder booleanHolder, FlowSource flowSource, BooleanHolder booleanHolder2, ElapsedTimer elapsedTimer, AtomicReference atomicReference, FlowSource flowSource2, FlowSource flowSource3, FlowSource flowSource4, PhoneOperations phoneOperations, FlowSource flowSource5, FlowSource flowSource6, GestureType gestureType, BooleanHolder booleanHolder3, FlowSource flowSource7, String str, Integer num, BooleanHolder booleanHolder4, FlowSource flowSource8, FlowSource flowSource9, FlowSource flowSource10, ActionRequest2 actionRequest2, AppState appState, ProcessState processState, BooleanHolder booleanHolder5, boolean z) {
        this.planner = actionPlanner;
        this.taskOwner = taskOwner;
        this.preChecker = dispatcher;
        this.starved = booleanHolder;
        this.steps = flowSource;
        this.allowed = booleanHolder2;
        this.attemptStartMs = elapsedTimer;
        this.pendingRefusal = atomicReference;
        this.pendingFailureReason = flowSource2;
        this.screenBuffer = flowSource3;
        this.imageResized = flowSource4;
        this.operations = phoneOperations;
        this.history = flowSource5;
        this.previous = flowSource6;
        this.gestureType = gestureType;
        this.canceled = booleanHolder3;
        this.currentScreenHash = flowSource7;
        this.conversationId = str;
        this.memorySize = num;
        this.isKeySnapshot = booleanHolder4;
        this.lastError = flowSource8;
        this.categories = flowSource9;
        this.blocked = flowSource10;
        this.request = actionRequest2;
        this.snapshot = appState;
        this.visualContext = processState;
        this.report = booleanHolder5;
        this.isRetry = z;
    }

    @Override
    public final Object invoke(Object obj) {
        TextSource textSource = (TextSource) obj;
        Intrinsics.checkNotNullParameter(textSource, "focus");
        // Work starts only when the planner lets this task owner proceed and the pre-checker has
        // not asked to stop; otherwise the result is REFUSE.
        if (this.planner.canProceed(this.taskOwner) && !this.preChecker.shouldStop()) {
            ActionPlanner.updateInputLog(this.screenBuffer, this.imageResized, this.operations, this.history, this.previous, this.gestureType, this.canceled, this.currentScreenHash, this.planner, this.conversationId, this.memorySize, this.isKeySnapshot, this.lastError, this.categories, this.taskOwner, textSource);
            ActionState executePhoneCall = ActionPlanner.executePhoneCall(this.planner, this.gestureType, this.screenBuffer, this.imageResized, this.history, this.lastError, this.isKeySnapshot, this.blocked, this.request, this.snapshot, this.visualContext, this.report);
            ActionSnapshot actionSnapshot = (ActionSnapshot) this.steps.value;
            // z ends true only when both actions are ActionSnapshots with equal target, args and
            // observation signature, that is, when the same step is proposed again.
            boolean z = true;
            boolean z2 = executePhoneCall instanceof ActionSnapshot;
            ActionSnapshot actionSnapshot2 = z2 ? (ActionSnapshot) executePhoneCall : null;
            if (actionSnapshot2 == null || actionSnapshot == null || !actionSnapshot2.target.equals(actionSnapshot.target) || !Equality.equal(actionSnapshot2.args, actionSnapshot.args) || !Equality.equal(actionSnapshot2.observation.signature, actionSnapshot.observation.signature)) {
                z = false;
            }
            this.allowed.value = z;
            // A new snapshot goes to the dispatcher; a repeat, or a result that is not a snapshot,
            // goes to tryRecordRefusal instead.
            if (z2 && !z) {
                ActionDecision decide = this.planner.dispatcher.decide(executePhoneCall, this.attemptStartMs, this.taskOwner);
                if (decide instanceof KeyValuePair) {
                    // Loops until it installs this refusal or sees that another refusal is already
                    // stored, then refuses.
                    while (!this.pendingRefusal.compareAndSet(null, decide) && this.pendingRefusal.get() == null) {
                    }
                    this.starved.value = true;
                    return CheckOutcome.REFUSE;
                }
                if (decide instanceof DeferDecision) {
                    // A defer stores the new action as the step to compare against next time, and
                    // keeps any reason other than "allowed" for reporting.
                    this.allowed.value = true;
                    this.steps.value = executePhoneCall;
                    String reason = ((DeferDecision) decide).reason;
                    if (!reason.equals("allowed")) {
                        this.pendingFailureReason.value = reason;
                    }
                    return CheckOutcome.RECHECK;
                }
                // Any other decision type is logged and gives null, with allowed already false and
                // starved left unchanged.
                Logger3.logFailure();
                return null;
            } else if (ActionPlanner.tryRecordRefusal(this.pendingRefusal, this.isRetry, this.planner, this.allowed, this.gestureType, this.screenBuffer, this.imageResized, this.history, this.lastError, this.isKeySnapshot, this.blocked, this.request, this.snapshot, this.visualContext, this.report)) {
                return CheckOutcome.ALLOW;
            } else {
                this.starved.value = true;
                return CheckOutcome.REFUSE;
            }
        } else {
            this.starved.value = true;
            return CheckOutcome.REFUSE;
        }
    }
}
