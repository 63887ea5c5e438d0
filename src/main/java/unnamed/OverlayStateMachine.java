/*
 * Models an overlay that takes one of three shapes, CARD, CAPSULE or BALL, and the deadline after
 * which it should change shape on its own. Each transition method first checks enabled, the
 * current mode and the blockingReasons set, then updates mode and the dragging and paused flags.
 * Every method that moves the overlay, except addBlocker, then recomputes deadlines through
 * scheduleTimeout from a caller-supplied time. Deadlines are only stored here as absolute times;
 * the caller must compare them against the same clock it passes in.
 */
package unnamed;

import java.util.EnumSet;

public final class OverlayStateMachine {
    /**
     * Reasons that, when added as a blocker, shrink a BALL that is not being dragged back to
     * CAPSULE.
     */
    public static final EnumSet<HandoffState> dismissStates;
    /**
     * Reasons that, when added as a blocker, shrink a CARD to CAPSULE.
     */
    public static final EnumSet<HandoffState> restoreStates;
    public boolean active;
    /**
     * While this set is non-empty, scheduleTimeout sets no deadline; EDITING also blocks
     * tryCollapseCard and STOPPED blocks tryMoveToBall.
     */
    public final EnumSet<HandoffState> blockingReasons = EnumSet.noneOf(HandoffState.class);
    public boolean dragging;
    public boolean enabled;
    public Long longTimeoutAt;
    public Long mediumTimeoutAt;
    public ShapeKind mode = ShapeKind.CAPSULE;
    public boolean paused;
    public Long shortTimeoutAt;

    public OverlayStateMachine() {
    }

    static {
        HandoffState confirm = HandoffState.CONFIRM;
        HandoffState handoff = HandoffState.HANDOFF;
        EnumSet<HandoffState> addAll = EnumSet.of(confirm, handoff, HandoffState.EDITING);
        dismissStates = addAll;
        EnumSet<HandoffState> addAll2 = EnumSet.of(confirm, handoff, HandoffState.STOPPED);
        restoreStates = addAll2;
    }

    // Clears all deadlines and sets the one that applies to the current mode, if any.
    public final void scheduleTimeout(long now) {
        this.shortTimeoutAt = null;
        this.mediumTimeoutAt = null;
        this.longTimeoutAt = null;
        // At most one deadline is set. Example: enabled, no blockers, CAPSULE, not active, not
        // paused and now=1000 gives shortTimeoutAt=4000; the same state but active gives
        // mediumTimeoutAt=4500 instead.
        if (this.enabled && this.blockingReasons.isEmpty()) {
            switch (this.mode) {
                case CARD:
                    // An inactive CARD gets no deadline at all.
                    if (this.active) {
                        this.longTimeoutAt = Long.valueOf(now + 8000L);
                    }
                    break;
                case CAPSULE:
                    if (this.active) {
                        this.mediumTimeoutAt = Long.valueOf(now + 3500L);
                        return;
                    }
                    // A paused CAPSULE with nothing active keeps every deadline cleared.
                    if (!this.paused) {
                        this.shortTimeoutAt = Long.valueOf(now + 3000L);
                        return;
                    }
                    break;
                case BALL:
                    if (!this.paused) {
                        this.shortTimeoutAt = Long.valueOf(now + 3000L);
                        return;
                    }
                    break;
                // Any other mode is logged and leaves every deadline cleared.
                default:
                    Logger3.logUnexpected();
                    return;
            }
        }
    }

    public final boolean tryCollapseCard(long now) {
        // Refuses without any change when disabled, when not a CARD, or while EDITING is among the
        // blockers.
        if (!this.enabled || this.mode != ShapeKind.CARD || this.blockingReasons.contains(HandoffState.EDITING)) {
            return false;
        }
        this.mode = ShapeKind.CAPSULE;
        scheduleTimeout(now);
        return true;
    }

    public final boolean tryMoveToBall(long now) {
        // Refuses when already BALL or while STOPPED is a blocker; otherwise entering BALL marks
        // the overlay as dragging and unpaused.
        if (!this.enabled || this.mode == ShapeKind.BALL || this.blockingReasons.contains(HandoffState.STOPPED)) {
            return false;
        }
        this.mode = ShapeKind.BALL;
        this.dragging = true;
        this.paused = false;
        scheduleTimeout(now);
        return true;
    }

    public final boolean isCard() {
        return this.mode == ShapeKind.CARD;
    }

    public final boolean isBall() {
        return this.mode == ShapeKind.BALL;
    }

    /**
     * Records the reason even when disabled, and always clears paused and every deadline, so no
     * timeout exists until scheduleTimeout runs again with an empty blocker set. Returns true only
     * when the shape changes. Example: BALL, not dragging, reason EDITING gives CAPSULE and true;
     * reason STOPPED leaves BALL and returns false.
     */
    public final boolean addBlocker(HandoffState reason) {
        this.blockingReasons.add(reason);
        this.paused = false;
        this.shortTimeoutAt = null;
        this.mediumTimeoutAt = null;
        this.longTimeoutAt = null;
        if (!this.enabled) {
            return false;
        }
        // A CARD changes only for restoreStates reasons, and a BALL that is being dragged never
        // changes here.
        if (this.mode == ShapeKind.CARD && restoreStates.contains(reason)) {
            this.mode = ShapeKind.CAPSULE;
            return true;
        } else if (this.mode != ShapeKind.BALL || this.dragging || !dismissStates.contains(reason)) {
            return false;
        } else {
            this.mode = ShapeKind.CAPSULE;
            return true;
        }
    }

    /**
     * Leaves BALL for CAPSULE and clears dragging and paused; unlike the other transitions it
     * ignores blockers, though scheduleTimeout still sets no deadline while any are present.
     */
    public final boolean restoreFromBall(long now) {
        if (!this.enabled || this.mode != ShapeKind.BALL) {
            return false;
        }
        this.mode = ShapeKind.CAPSULE;
        this.dragging = false;
        this.paused = false;
        scheduleTimeout(now);
        return true;
    }
}
