package unnamed;

import android.animation.ValueAnimator;
import android.view.WindowManager;

/** Moves the pet window along its animation from one position to another while its slot is live. */
public final class PetMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final TaskRevisionRef slot;
    public final PointPosition from;
    public final PointPosition target;
    public final SpriteOverlayView view;
    public final WindowManager.LayoutParams params;
    public final FrameRect companionBounds;

    public PetMoveListener(TaskRevisionRef slot, PointPosition from, PointPosition target, SpriteOverlayView view,
            WindowManager.LayoutParams params, FrameRect companionBounds) {
        this.slot = slot;
        this.from = from;
        this.target = target;
        this.view = view;
        this.params = params;
        this.companionBounds = companionBounds;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (!PetOverlayController.isLive(slot)) {
            animator.cancel();
            return;
        }
        float t = (Float) animator.getAnimatedValue();
        PointPosition now = new PointPosition(Math.round(from.x + (target.x - from.x) * t), Math.round(from.y + (target.y - from.y) * t));
        PetOverlayController.applyPosition(view, params, now);
        PetOverlayController.updateLayout(view, params);
        PetOverlayController.repositionBubble(false);
    }
}
