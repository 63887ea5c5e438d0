/*
 * ViewOutlineProvider whose shape is chosen by kind, with data holding what that kind needs. Kind
 * 0 takes a Float radius over the whole view. Kind 1 takes a PhoneOverlayPanel whose context turns
 * a 17 dp radius into pixels. Any other kind takes a BeamCardView whose rect and cornerRadius give
 * the outline.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
   public final int kind;
   public final Object data;

   /** Kind 0: a rounded rect of the whole view with [radius]. */
   public RoundedOutlineProvider(float radius) {
      this(0, radius);
   }

   public RoundedOutlineProvider(int kind, Object data) {
      this.kind = kind;
      this.data = data;
   }

   public final void getOutline(View view, Outline outline) {
      switch(this.kind) {
      case 0:
         // The getClass calls act as null checks on view and outline.
         view.getClass();
         outline.getClass();
         // data must be a Float for kind 0, or this cast throws ClassCastException.
         float radius = (Float)this.data;
         outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
         break;
      case 1:
         view.getClass();
         outline.getClass();
         PhoneOverlayPanel panel = (PhoneOverlayPanel)this.data;
         outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dpToPx(panel.context, 17.0F));
         break;
      default:
         view.getClass();
         outline.getClass();
         BeamCardView beamCard = (BeamCardView)this.data;
         // The card's rect edges are rounded to ints because setRoundRect takes integer bounds;
         // unlike the other kinds, this outline need not cover the whole view.
         outline.setRoundRect(AlphaUtils.round(beamCard.getRect().left), AlphaUtils.round(beamCard.getRect().top), AlphaUtils.round(beamCard.getRect().right), AlphaUtils.round(beamCard.getRect().bottom), beamCard.cornerRadius);
      }

   }
}
