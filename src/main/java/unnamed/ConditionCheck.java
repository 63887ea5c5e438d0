/*
 * Deferred check, run through invoke. It asks the owning runner whether a screenshot should be
 * captured for the stored node and request within the timeout. It then compares the runner's
 * currently focused node id with the expected id captured at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ConditionCheck implements Function0 {
    public final int mode;
    public final AccessibilityActionRunner owner;
    public final NodeSnapshot request;
    public final ActionRequest subject;
    public final long timeout;
    public final Long expected;

    public ConditionCheck(AccessibilityActionRunner owner, NodeSnapshot request, ActionRequest subject, long timeout, Long expected,
                          int mode) {
        this.mode = mode;
        this.owner = owner;
        this.request = request;
        this.subject = subject;
        this.timeout = timeout;
        this.expected = expected;
    }

    /** Returns false only when the capture condition holds and the focused node is still the expected one. */
    @Override
    public final Object invoke() {
        boolean result = true;
        switch (mode) {
            case 0:
                // The && short-circuits, so the focus tracker is read only when the capture check
                // passes; failing either test yields true.
                return owner.shouldCaptureScreenshot(request, subject, timeout)
                        && Objects2.areEqual(owner.focusTracker.currentNodeId(), expected) ? false : result;
            default:
                return owner.shouldCaptureScreenshot(request, subject, timeout)
                        && Objects2.areEqual(owner.focusTracker.currentNodeId(), expected) ? false : result;
        }
    }
}
