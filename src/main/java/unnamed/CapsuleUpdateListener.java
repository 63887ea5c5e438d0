package unnamed;

import android.animation.ValueAnimator;

/**
 * Animation frames of the capsule's card: kind 1 drives the step slide progress; every kind
 * redraws the card content, whose timeline follows the rows.
 */
public final class CapsuleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CapsuleOverlay capsule;
    public final int kind;

    public CapsuleUpdateListener(CapsuleOverlay capsule, int kind) {
        this.capsule = capsule;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (kind == 1) {
            capsule.scale = ((Number) animator.getAnimatedValue()).floatValue();
        }
        capsule.cardContent.invalidate();
    }
}
