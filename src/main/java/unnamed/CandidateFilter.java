/*
 * A Kotlin Function1 predicate over a RuntimeFrame that says whether the frame's first clickable
 * node may be acted on now. It answers false when no node is found, when the node's key is already
 * in pendingKeys, when pendingKeys already holds 3 keys, or when ActionPlanner.checkRunState
 * reports a state. Otherwise it answers true only if auto-dismiss is on and findPendingState finds
 * nothing for the frame's snapshot.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.LinkedHashSet;

public final class CandidateFilter implements Function1 {
    /**
     * The caller's set, held by reference and only read here.
     */
    public final LinkedHashSet pendingKeys;
    public final ActionPlanner sessionManager;
    public final long deadlineMs;
    public final Dispatcher listener;
    public final ActionRecord options;
    public final TaskOwner request;
    public final boolean restricted;
    public final long startTimeMs;
    public final ElapsedTimer clock;

    public CandidateFilter(LinkedHashSet linkedHashSet, ActionRunner actionRunner, ActionPlanner actionPlanner, TaskOwner taskOwner, boolean restricted, Dispatcher dispatcher, ActionRecord actionRecord, ElapsedTimer elapsedTimer, long startTimeMs, long deadlineMs) {
        this.pendingKeys = linkedHashSet;
        this.sessionManager = actionPlanner;
        this.request = taskOwner;
        this.restricted = restricted;
        this.listener = dispatcher;
        this.options = actionRecord;
        this.clock = elapsedTimer;
        this.startTimeMs = startTimeMs;
        this.deadlineMs = deadlineMs;
    }

    @Override
    public final Object invoke(Object obj) {
        RuntimeFrame runtimeFrame = (RuntimeFrame) obj;
        NodeRecord node = SkipButtonFilter.findFirstClickable(runtimeFrame);
        if (node == null) {
            return false;
        }
        // Three keys is the cap: once the set holds 3, even a node with a new key is refused.
        if (this.pendingKeys.contains(ActionRunner.keyOf(node)) || this.pendingKeys.size() >= 3
                || ActionPlanner.checkRunState(this.sessionManager, this.request, this.restricted, this.listener, this.options, this.clock, this.startTimeMs, this.deadlineMs) != null) {
            return false;
        }
        PhonePolicies settings = this.sessionManager.environment.getSettings();
        return settings.autoDismissEnabled && ActionPlanner.findPendingState(this.sessionManager, runtimeFrame.snapshot, settings) == null;
    }
}
