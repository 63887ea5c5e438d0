package unnamed;

import android.animation.ValueAnimator;

/** Kind 0: the shimmer's phase moved. Kind 1: the shimmer's fade moved. The view redraws. */
public final class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShimmerController controller;
    public final int kind;

    public ShimmerUpdateListener(ShimmerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        if (kind == 0) {
            controller.startAlpha = value;
        } else {
            controller.currentProgress = value;
        }
        controller.view.invalidate();
    }
}
