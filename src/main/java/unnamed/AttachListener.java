package unnamed;

import android.view.View;

/**
 * Kind 0 (the subtitle): the elapsed timer ticks only while attached. Kind 1 (the capsule root):
 * the card pulse follows attachment, and the timer stops with the window.
 */
public final class AttachListener implements View.OnAttachStateChangeListener {
   public final int kind;
   public final CapsuleOverlay overlay;

   public AttachListener(int kind, CapsuleOverlay overlay) {
      this.kind = kind;
      this.overlay = overlay;
   }

   @Override
   public final void onViewAttachedToWindow(View view) {
      if (kind == 0) {
         overlay.updateTimer();
      } else {
         overlay.updatePulse();
      }
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
      overlay.subtitleView.removeCallbacks(overlay.timerTick);
      if (kind != 0) {
         overlay.updatePulse();
      }
   }
}
