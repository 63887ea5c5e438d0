package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** End of the status icon's look cross-fade: the previous look is dropped. */
public final class IconAnimatorEnd extends AnimatorListenerAdapter {
    public final int kind;
    public final StatusIconView icon;

    public IconAnimatorEnd(int kind, StatusIconView icon) {
        this.kind = kind;
        this.icon = icon;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (icon.animator == animator) {
            icon.animator = null;
            icon.previous = null;
            icon.progress = 1.0F;
            icon.invalidate();
        }
    }
}
