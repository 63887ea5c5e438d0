/*
 * Runnable posted against a CapsuleOverlay that does one of three jobs by action code: 0 resizes
 * the card, 1 updates the timer, and any other value updates the pulse.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ViewRunnable implements Runnable {
    public final int action;
    public final CapsuleOverlay owner;

    public ViewRunnable(CapsuleOverlay owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int tmp = action;
        CapsuleOverlay capsuleOverlay = owner;
        if (tmp == 0) {
            // Skipped unless the overlay shows a card with no card animation already running; it
            // passes true only when system animators are enabled and the root layout is shown, and
            // false otherwise.
            if (capsuleOverlay.displayMode == CapsuleDisplayMode.CARD && capsuleOverlay.cardAnimator == null) {
                boolean expand = ValueAnimator.areAnimatorsEnabled() && capsuleOverlay.rootLayout.isShown();
                capsuleOverlay.resizeCard(expand);
            }
            return;
        }
        if (tmp != 1) {
            capsuleOverlay.updatePulse();
            return;
        }
        capsuleOverlay.updateTimer();
    }
}
