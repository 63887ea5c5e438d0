package unnamed;

import android.animation.ValueAnimator;

/** Drives the status icon's look cross-fade. */
public final class IconProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final StatusIconView icon;

    public IconProgressListener(int kind, StatusIconView icon) {
        this.kind = kind;
        this.icon = icon;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        icon.progress = ((Number) animator.getAnimatedValue()).floatValue();
        icon.invalidate();
    }
}
