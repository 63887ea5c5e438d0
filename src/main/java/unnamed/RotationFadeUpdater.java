/*
 * Animation step callback that takes a Float progress. It fades and slides the overlay's scroll
 * view toward full opacity and no offset, and turns the chevron icon from startTurn toward 180 or
 * 360.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.view.View;

import kotlin.Unit;

public final class RotationFadeUpdater implements Function1 {
   public final CapsuleOverlay target;
   public final float startAlpha;
   public final float slideDistance;
   public final float startTurn;

   public RotationFadeUpdater(CapsuleOverlay target, float startAlpha, float slideDistance, float startTurn) {
      this.target = target;
      this.startAlpha = startAlpha;
      this.slideDistance = slideDistance;
      this.startTurn = startTurn;
   }

   @Override
   public final Object invoke(Object value) {
      float progress = (Float)value;
      // The fade starts only after progress 0.3: progress 0.3 gives fraction 0, 0.65 gives 0.5 and
      // 1.0 gives 1.
      float fraction = MathUtils.clamp((progress - 0.3F) / 0.7F, 0.0F, 1.0F);
      CapsuleOverlay overlay = this.target;
      View view = overlay.scrollView;
      view.setAlpha(this.startAlpha + (1.0F - this.startAlpha) * fraction);
      // The offset falls to zero as fraction reaches 1 and is scaled by (1 - startAlpha), so a
      // view that starts fully opaque does not move.
      overlay.scrollView.setTranslationY((1.0F - fraction) * this.slideDistance * (1.0F - this.startAlpha));
      float endTurn;
      if (overlay.atBottom) {
         endTurn = 180.0F;
      } else {
         endTurn = 360.0F;
      }

      // Unlike the fade, the turn uses the raw progress, ending at 180 when atBottom is set and at
      // 360 otherwise.
      overlay.chevronIcon.setTurn(this.startTurn + (endTurn - this.startTurn) * progress);
      return Unit.INSTANCE;
   }
}
