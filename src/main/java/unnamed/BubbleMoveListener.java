package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/** Kind 1: slides the bubble window to its new placement while its slot is live. */
public final class BubbleMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final TaskRevisionRef slot;
    public final WindowManager.LayoutParams params;
    public final PointPosition from;
    public final BubblePlacement placement;
    public final View bubble;
    public final int kind;

    public BubbleMoveListener(TaskRevisionRef slot, WindowManager.LayoutParams params, PointPosition from, BubblePlacement placement, View bubble, int kind) {
        this.slot = slot;
        this.params = params;
        this.from = from;
        this.placement = placement;
        this.bubble = bubble;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (!PetOverlayController.isLive(slot)) {
            animator.cancel();
            return;
        }
        float t = (Float) animator.getAnimatedValue();
        PointPosition target = placement.position;
        params.x = Math.round(from.x + (target.x - from.x) * t);
        params.y = Math.round(from.y + (target.y - from.y) * t);
        PetOverlayController.updateLayout(bubble, params);
        if (t >= 1.0F && PetOverlayController.bubbleAnimator == animator) {
            PetOverlayController.bubbleAnimator = null;
        }
    }
}
