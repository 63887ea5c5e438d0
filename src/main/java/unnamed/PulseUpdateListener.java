package unnamed;

import android.animation.ValueAnimator;

/** The card timeline's pulse: its progress is redrawn on every frame. */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final CapsuleOverlay overlay;
   public final int kind;

   public PulseUpdateListener(CapsuleOverlay overlay, int kind) {
      this.overlay = overlay;
      this.kind = kind;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      overlay.progress = ((Number) animator.getAnimatedValue()).floatValue();
      overlay.cardContent.invalidate();
   }
}
