package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Capsule actions: kind 0 clears the pause button's hold ring, kind 2 settles an open card after
 * a resize, kind 4 stops the task (the pause button was held), kind 5 restarts or stops the card
 * pulse after a visibility change.
 */
public final class OverlayRunnable implements Function0, Runnable {
   public final CapsuleOverlay overlay;
   public final int kind;

   public OverlayRunnable(CapsuleOverlay overlay, int kind) {
      this.overlay = overlay;
      this.kind = kind;
   }

   @Override
   public final void run() {
      invoke();
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            overlay.primaryButton.setHold(0.0F);
            break;
         case 2:
            if (overlay.cardAnimator == null && overlay.displayMode == CapsuleDisplayMode.CARD) {
               overlay.setDisplayMode(CapsuleDisplayMode.CARD);
            }
            break;
         case 5:
            overlay.updatePulse();
            break;
         default:
            overlay.primaryButton.setHold(0.0F);
            overlay.controller.host.stopFromPill();
            break;
      }
      return Unit.INSTANCE;
   }
}
