/*
 * Immutable bundle of settings for a wait step: a remaining-time supplier, an optional timeout and
 * deadline, a condition, dispatch-related callbacks and a selector, and three flags. A mask-driven
 * constructor builds a state with most optional parts cleared, and copy$default derives a changed
 * copy, keeping the fields whose mask bit is set. equals, hashCode and toString cover all fifteen
 * fields in constructor order.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class RuntimeWaitState {
    public final Callback onDispatchTarget;
    public final Callback onExistingDispatchCapture;
    /**
     * The flags are false in the mask constructor; copy$default sets stopOnSensitive from an
     * argument, but localDismissAction only from the source state or as true.
     */
    public final boolean localDismissAction;
    public final boolean stopOnSensitive;
    public final Callback onLocalAction;
    public final Callback onBeforeDispatch;
    /**
     * Must be non-null, because hashCode calls its hashCode without a null check.
     */
    public final Function0 remainingMs;
    public final Callback condition;
    /**
     * Nullable like deadlineElapsedMs; both hash to 0 when null.
     */
    public final Long timeoutMs;
    public final Callback onDispatchTargetObserved;
    public final Callback onDispatchObservation;
    /**
     * copy$default takes no selector argument, so it can only keep this value or drop it.
     */
    public final SkillNode dispatchSelector;
    public final boolean fullResultScreen;
    public final Long deadlineElapsedMs;
    public final Function0 dispatchTargetAuthorization;

    /**
     * Stores each argument as is, with no null or range checks.
     */
    public RuntimeWaitState(Function0 remainingMs, Long timeoutMs, Callback condition, Callback onBeforeDispatch, boolean stopOnSensitive, Callback onLocalAction, boolean fullResultScreen, Callback onDispatchObservation, boolean localDismissAction, Long deadlineElapsedMs, Callback onExistingDispatchCapture, SkillNode dispatchSelector, Callback onDispatchTarget, Function0 dispatchTargetAuthorization, Callback onDispatchTargetObserved) {
        this.remainingMs = remainingMs;
        this.timeoutMs = timeoutMs;
        this.condition = condition;
        this.onBeforeDispatch = onBeforeDispatch;
        this.stopOnSensitive = stopOnSensitive;
        this.onLocalAction = onLocalAction;
        this.fullResultScreen = fullResultScreen;
        this.onDispatchObservation = onDispatchObservation;
        this.localDismissAction = localDismissAction;
        this.deadlineElapsedMs = deadlineElapsedMs;
        this.onExistingDispatchCapture = onExistingDispatchCapture;
        this.dispatchSelector = dispatchSelector;
        this.onDispatchTarget = onDispatchTarget;
        this.dispatchTargetAuthorization = dispatchTargetAuthorization;
        this.onDispatchTargetObserved = onDispatchTargetObserved;
    }

    public RuntimeWaitState(Function0 remainingMs, Long timeoutMs, Callback condition, Callback onBeforeDispatch, Callback onDispatchObservation, Callback onExistingDispatchCapture, SkillNode dispatchSelector, Callback onDispatchTargetObserved, int mask) {
        // Mask bits 2, 4, 8, 128, 1024, 2048 and 16384 null out timeoutMs, condition,
        // onBeforeDispatch, onDispatchObservation, onExistingDispatchCapture, dispatchSelector and
        // onDispatchTargetObserved. Whatever the mask, the three flags are false, and
        // onLocalAction, deadlineElapsedMs, onDispatchTarget and dispatchTargetAuthorization are
        // null; remainingMs is always passed through.
        this(remainingMs, (mask & 2) != 0 ? (Long) null : timeoutMs, (mask & 4) != 0 ? (Callback) null : condition, (mask & 8) != 0 ? (Callback) null : onBeforeDispatch, false, (Callback) null, false, (mask & 128) != 0 ? (Callback) null : onDispatchObservation, false, (Long) null, (mask & 1024) != 0 ? (Callback) null : onExistingDispatchCapture, (mask & 2048) != 0 ? (SkillNode) null : dispatchSelector, (Callback) null, (Function0) null, (mask & 16384) != 0 ? (Callback) null : onDispatchTargetObserved);
    }

    /**
     * Returns a new state and leaves state unchanged, since every field is final.
     */
    public static RuntimeWaitState copy$default(RuntimeWaitState state, Function0 remainingMs, Long timeoutMs, Callback condition, Callback onBeforeDispatch, boolean stopOnSensitive, Callback onLocalAction, boolean fullResultScreen, Callback onDispatchObservation, Long deadlineElapsedMs, Callback onExistingDispatchCapture, Callback onDispatchTarget, Function0 dispatchTargetAuthorization, Callback onDispatchTargetObserved, int mask) {
        Callback newOnDispatchTargetObserved;
        // Bits 1 up to 16384 follow constructor order: a set bit keeps state's field and a clear
        // bit takes the argument. With mask 2, for example, only timeoutMs is kept.
        Function0 newRemainingMs = (mask & 1) != 0 ? state.remainingMs : remainingMs;
        Long newTimeoutMs = (mask & 2) != 0 ? state.timeoutMs : timeoutMs;
        Callback newCondition = (mask & 4) != 0 ? state.condition : condition;
        Callback newOnBeforeDispatch = (mask & 8) != 0 ? state.onBeforeDispatch : onBeforeDispatch;
        boolean newStopOnSensitive = (mask & 16) != 0 ? state.stopOnSensitive : stopOnSensitive;
        Callback newOnLocalAction = (mask & 32) != 0 ? state.onLocalAction : onLocalAction;
        boolean newFullResultScreen = (mask & 64) != 0 ? state.fullResultScreen : fullResultScreen;
        Callback newOnDispatchObservation = (mask & 128) != 0 ? state.onDispatchObservation : onDispatchObservation;
        // With bit 256 clear, localDismissAction becomes true, since no argument exists for it;
        // with every bit but 256 set, the copy differs from state only in that flag being true.
        boolean newLocalDismissAction = (mask & 256) != 0 ? state.localDismissAction : true;
        Long newDeadlineElapsedMs = (mask & 512) != 0 ? state.deadlineElapsedMs : deadlineElapsedMs;
        Callback newOnExistingDispatchCapture = (mask & 1024) != 0 ? state.onExistingDispatchCapture : onExistingDispatchCapture;
        // With no selector argument, a clear bit 2048 leaves dispatchSelector null.
        SkillNode newDispatchSelector = (mask & 2048) != 0 ? state.dispatchSelector : null;
        Callback newOnDispatchTarget = (mask & 4096) != 0 ? state.onDispatchTarget : onDispatchTarget;
        Function0 newDispatchTargetAuthorization = (mask & 8192) != 0 ? state.dispatchTargetAuthorization : dispatchTargetAuthorization;
        // Mask 32767, all fifteen bits set, reproduces state exactly.
        if ((mask & 16384) != 0) {
            newOnDispatchTargetObserved = state.onDispatchTargetObserved;
        } else {
            newOnDispatchTargetObserved = onDispatchTargetObserved;
        }
        // Arguments are passed in constructor order, so any reordering of the constructor
        // parameters needs matching changes here.
        return new RuntimeWaitState(newRemainingMs, newTimeoutMs, newCondition, newOnBeforeDispatch, newStopOnSensitive, newOnLocalAction, newFullResultScreen, newOnDispatchObservation, newLocalDismissAction, newDeadlineElapsedMs, newOnExistingDispatchCapture, newDispatchSelector, newOnDispatchTarget, newDispatchTargetAuthorization, newOnDispatchTargetObserved);
    }

    public final Callback getCondition() {
        return this.condition;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RuntimeWaitState)) {
            return false;
        }
        RuntimeWaitState runtimeWaitState = (RuntimeWaitState) obj;
        // Flags compare with == and the other fields through Equality.areEqual.
        return Equality.areEqual(this.remainingMs, runtimeWaitState.remainingMs) && Equality.areEqual(this.timeoutMs, runtimeWaitState.timeoutMs) && Equality.areEqual(this.condition, runtimeWaitState.condition) && Equality.areEqual(this.onBeforeDispatch, runtimeWaitState.onBeforeDispatch) && this.stopOnSensitive == runtimeWaitState.stopOnSensitive && Equality.areEqual(this.onLocalAction, runtimeWaitState.onLocalAction) && this.fullResultScreen == runtimeWaitState.fullResultScreen && Equality.areEqual(this.onDispatchObservation, runtimeWaitState.onDispatchObservation) && this.localDismissAction == runtimeWaitState.localDismissAction && Equality.areEqual(this.deadlineElapsedMs, runtimeWaitState.deadlineElapsedMs) && Equality.areEqual(this.onExistingDispatchCapture, runtimeWaitState.onExistingDispatchCapture) && Equality.areEqual(this.dispatchSelector, runtimeWaitState.dispatchSelector) && Equality.areEqual(this.onDispatchTarget, runtimeWaitState.onDispatchTarget) && Equality.areEqual(this.dispatchTargetAuthorization, runtimeWaitState.dispatchTargetAuthorization) && Equality.areEqual(this.onDispatchTargetObserved, runtimeWaitState.onDispatchTargetObserved);
    }

    public int hashCode() {
        int hash = this.remainingMs.hashCode() * 31;
        // Each nullable field adds 0 when null before the multiply by 31.
        hash = (hash + (this.timeoutMs == null ? 0 : this.timeoutMs.hashCode())) * 31;
        hash = (hash + (this.condition == null ? 0 : this.condition.hashCode())) * 31;
        // Each boolean is mixed in right after the callback that precedes it in field order:
        // stopOnSensitive after onBeforeDispatch, fullResultScreen after onLocalAction,
        // localDismissAction after onDispatchObservation.
        hash = Failures.mixBoolean((hash + (this.onBeforeDispatch == null ? 0 : this.onBeforeDispatch.hashCode())) * 31, 31, this.stopOnSensitive);
        hash = Failures.mixBoolean((hash + (this.onLocalAction == null ? 0 : this.onLocalAction.hashCode())) * 31, 31, this.fullResultScreen);
        hash = Failures.mixBoolean((hash + (this.onDispatchObservation == null ? 0 : this.onDispatchObservation.hashCode())) * 31, 31, this.localDismissAction);
        hash = (hash + (this.deadlineElapsedMs == null ? 0 : this.deadlineElapsedMs.hashCode())) * 31;
        hash = (hash + (this.onExistingDispatchCapture == null ? 0 : this.onExistingDispatchCapture.hashCode())) * 31;
        hash = (hash + (this.dispatchSelector == null ? 0 : this.dispatchSelector.hashCode())) * 31;
        hash = (hash + (this.onDispatchTarget == null ? 0 : this.onDispatchTarget.hashCode())) * 31;
        hash = (hash + (this.dispatchTargetAuthorization == null ? 0 : this.dispatchTargetAuthorization.hashCode())) * 31;
        return hash + (this.onDispatchTargetObserved != null ? this.onDispatchTargetObserved.hashCode() : 0);
    }

    public String toString() {
        // The output starts with RuntimeWait( and lists every field in constructor order.
        return "RuntimeWait(remainingMs=" + this.remainingMs + ", timeoutMs=" + this.timeoutMs + ", condition=" + this.condition + ", onBeforeDispatch=" + this.onBeforeDispatch + ", stopOnSensitive=" + this.stopOnSensitive + ", onLocalAction=" + this.onLocalAction + ", fullResultScreen=" + this.fullResultScreen + ", onDispatchObservation=" + this.onDispatchObservation + ", localDismissAction=" + this.localDismissAction + ", deadlineElapsedMs=" + this.deadlineElapsedMs + ", onExistingDispatchCapture=" + this.onExistingDispatchCapture + ", dispatchSelector=" + this.dispatchSelector + ", onDispatchTarget=" + this.onDispatchTarget + ", dispatchTargetAuthorization=" + this.dispatchTargetAuthorization + ", onDispatchTargetObserved=" + this.onDispatchTargetObserved + ')';
    }
}
