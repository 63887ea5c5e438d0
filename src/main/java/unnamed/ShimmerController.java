/*
 * Drives a view's shimmer with two animators: an endlessly repeating 2.8-second sweep, and a fade
 * that moves currentProgress toward 1 while shimmering or toward 0 otherwise. Callers change the
 * active state through setActive, which reruns updateAnimations; reduceMotion is read on each run.
 * When the controller is inactive or animators are disabled, both animators are cancelled,
 * progress resets to 0 and the view is redrawn.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public final class ShimmerController {
   public boolean active;
   public final View view;
   public float currentProgress;
   public ValueAnimator fadeAnimator;
   public boolean reduceMotion;
   public ValueAnimator shimmerAnimator;
   public float startAlpha;

   public ShimmerController(View view) {
      this.view = view;
   }

   public final void updateAnimations() {
      boolean shimmering = false;
      // Shimmer runs only while reduceMotion and active are both set and the system reports
      // animators enabled.
      if(this.reduceMotion && this.active) {
         PathInterpolator interpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
         shimmering = ValueAnimator.areAnimatorsEnabled();
      }

      float target;
      if(shimmering) {
         target = 1.0F;
      } else {
         target = 0.0F;
      }

      // The sweep is created once and then left running across later calls; a repeat count of -1
      // makes it loop forever.
      if(shimmering && this.shimmerAnimator == null) {
         ValueAnimator shimmer = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
         shimmer.setDuration(2800L);
         shimmer.setRepeatCount(-1);
         shimmer.setInterpolator(new LinearInterpolator());
         shimmer.addUpdateListener(new ShimmerUpdateListener(this, 0));
         shimmer.start();
         this.shimmerAnimator = shimmer;
      }

      PathInterpolator interpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
      if(ValueAnimator.areAnimatorsEnabled() && this.active) {
         // Any running fade is cancelled first so only the newest one drives progress. The new
         // fade starts from the current progress, so reversing mid-fade continues smoothly.
         ValueAnimator previous = this.fadeAnimator;
         if(previous != null) {
            previous.cancel();
         }

         ValueAnimator fade = ValueAnimator.ofFloat(new float[]{this.currentProgress, target});
         long duration;
         // Fading in takes 600 ms and fading out takes 400 ms.
         if(shimmering) {
            duration = 600L;
         } else {
            duration = 400L;
         }

         fade.setDuration(duration);
         fade.setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN);
         fade.addUpdateListener(new ShimmerUpdateListener(this, 1));
         fade.addListener(new ShimmerAnimatorListener(0, this));
         fade.start();
         this.fadeAnimator = fade;
      } else {
         // Both animators are cancelled and cleared so the next activation builds fresh ones from
         // progress 0.
         ValueAnimator animator = this.fadeAnimator;
         if(animator != null) {
            animator.cancel();
         }

         this.fadeAnimator = null;
         animator = this.shimmerAnimator;
         if(animator != null) {
            animator.cancel();
         }

         this.shimmerAnimator = null;
         this.currentProgress = 0.0F;
         this.view.invalidate();
      }
   }

   /**
    * The new state is stored before updateAnimations runs, because that method reads active.
    */
   public final void setActive(boolean active) {
      this.active = active;
      this.updateAnimations();
   }
}
