/*
 * A posted task that applies one overlay command string to an OverlayController. With kind 0 it
 * moves the overlay between its ball, capsule and card forms, first checking the state machine's
 * current form. With any other kind it maps pill commands to pause, stop, editing start or editing
 * end. Unknown strings do nothing, and each instance carries exactly one command and controller.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.animation.PathInterpolator;

public final class ControlActionRunnable implements Runnable {
    public final int kind;
    public final String action;
    public final OverlayController owner;

    public ControlActionRunnable(String str, OverlayController overlayController, int i) {
        this.kind = i;
        this.action = str;
        this.owner = overlayController;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        OverlayController overlayController = this.owner;
        String str = this.action;
        switch (kind) {
            case 0:
                OverlayStateMachine overlayStateMachine = overlayController.stateMachine;
                // Each hash case is followed by an equals check, so a different string with the
                // same hash returns without acting.
                switch (str.hashCode()) {
                    case 3016191:
                        if (!str.equals("ball")) {
                            return;
                        }
                        if (overlayStateMachine.isBall()) {
                            return;
                        }
                        overlayController.clearEditing();
                        // The capsule is shown only if the move to ball succeeds, and it animates
                        // only when system animators are enabled. Timers are rescheduled either
                        // way.
                        if (overlayStateMachine.tryMoveToBall(SystemClock.uptimeMillis())) {
                            PathInterpolator pathInterpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
                            overlayController.showCapsule(ValueAnimator.areAnimatorsEnabled());
                        }
                        overlayController.scheduleTimers();
                        return;
                    case 3046160:
                        if (!str.equals("card")) {
                            return;
                        }
                        if (overlayStateMachine.isBall()) {
                            // From ball, card is reached through a ball tap, and a StatusBarTask
                            // is posted on the main handler 700 ms later. From any form other than
                            // ball or card, a capsule tap is used instead.
                            overlayController.onBallTapped();
                            overlayController.mainHandler.postDelayed(new StatusBarTask(overlayController, 9), 700L);
                            return;
                        } else if (overlayStateMachine.isCard()) {
                            return;
                        } else {
                            overlayController.onCapsuleTapped();
                            return;
                        }
                    case 552555053:
                        if (str.equals("capsule")) {
                            // From ball this acts as a ball tap, and from card as a capsule tap.
                            // Any other form is left as it is.
                            if (overlayStateMachine.isBall()) {
                                overlayController.onBallTapped();
                                return;
                            } else if (!overlayStateMachine.isCard()) {
                                return;
                            } else {
                                overlayController.onCapsuleTapped();
                                return;
                            }
                        }
                        return;
                    default:
                        return;
                }
            default:
                // Pill commands: done ends editing and steer starts it; unknown names are ignored.
                switch (str) {
                    case "pause":
                        overlayController.togglePause();
                        return;
                    case "stop":
                        overlayController.stopFromPill();
                        return;
                    case "done":
                        overlayController.clearEditing();
                        return;
                    case "steer":
                        overlayController.beginEditing();
                        return;
                    default:
                        return;
                }
        }
    }
}
