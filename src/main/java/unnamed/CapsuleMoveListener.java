package unnamed;

import android.animation.ValueAnimator;

/** Moves the capsule window from one position to another as the animation runs. */
public final class CapsuleMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final CapsuleOverlay capsule;
    public final int fromX;
    public final int toX;
    public final int fromY;
    public final int toY;
    public final OverlayController controller;

    public CapsuleMoveListener(CapsuleOverlay capsule, int fromX, int toX, int fromY, int toY, OverlayController controller) {
        this.capsule = capsule;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float t = ((Number) animator.getAnimatedValue()).floatValue();
        capsule.getParams().x = Math.round(fromX + (toX - fromX) * t);
        capsule.getParams().y = Math.round(fromY + (toY - fromY) * t);
        controller.updateViewLayout(capsule.rootLayout, capsule.getParams());
    }
}
