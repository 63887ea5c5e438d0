package unnamed;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import kotlin.jvm.functions.Function1;

/** Moves the capsule's card rect from [start] to [target] as the animation runs, reporting progress. */
public final class RectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final RectF current;
   public final RectF start;
   public final RectF target;
   public final CapsuleOverlay overlay;
   public final Function1 onProgress;
   public final int kind;

   public RectUpdateListener(RectF current, RectF start, RectF target, CapsuleOverlay overlay, Function1 onProgress, int kind) {
      this.current = current;
      this.start = start;
      this.target = target;
      this.overlay = overlay;
      this.onProgress = onProgress;
      this.kind = kind;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      float t = ((Number) animator.getAnimatedValue()).floatValue();
      current.set(start.left + (target.left - start.left) * t, start.top + (target.top - start.top) * t,
            start.right + (target.right - start.right) * t, start.bottom + (target.bottom - start.bottom) * t);
      overlay.cardView.setRect(current);
      if (onProgress != null) {
         onProgress.invoke(t);
      }
   }
}
