package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;

/**
 * The capsule's clicks: 0 back to the app, 1 the prompt row (reply), 2 send, 3 the action
 * button (ask), 4 the status icon (fold into the ball), 5 the action row (open the app),
 * 6 the capsule row (open or close the card), 7 pause or resume.
 */
public final class OverlayClickListener implements View.OnClickListener {
   public final CapsuleOverlay overlay;
   public final int kind;

   public OverlayClickListener(CapsuleOverlay overlay, int kind) {
      this.overlay = overlay;
      this.kind = kind;
   }

   @Override
   public final void onClick(View view) {
      OverlayController host = overlay.controller.host;
      switch (kind) {
         case 0:
         case 5:
            OverlayController.backToApp(host);
            return;
         case 1:
         case 3:
            host.beginEditing();
            return;
         case 2:
            overlay.controller.submitInput();
            return;
         case 4:
            if (!host.stopped && host.stateMachine.tryMoveToBall(SystemClock.uptimeMillis())) {
               host.showCapsule(ValueAnimator.areAnimatorsEnabled());
            }
            return;
         case 6:
            host.onCapsuleTapped();
            return;
         default:
            host.togglePause();
            return;
      }
   }
}
