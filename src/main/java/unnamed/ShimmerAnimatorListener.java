package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Kind 0: the shimmer's fade ended; a shimmer faded out all the way stops. */
public final class ShimmerAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final ShimmerController controller;

    public ShimmerAnimatorListener(int kind, ShimmerController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (controller.fadeAnimator == animation) {
            controller.fadeAnimator = null;
        }
        if (controller.currentProgress <= 0.0F && controller.shimmerAnimator != null) {
            controller.shimmerAnimator.cancel();
            controller.shimmerAnimator = null;
        }
    }
}
