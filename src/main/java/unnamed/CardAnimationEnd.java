package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** End of the card's collapse (kind 0) or expansion (kind 1): the capsule settles in that mode, then [action] runs. */
public final class CardAnimationEnd implements Function0 {
   public final CapsuleOverlay overlay;
   public final Function0 action;
   public final int kind;

   public CardAnimationEnd(CapsuleOverlay overlay, Function0 action, int kind) {
      this.overlay = overlay;
      this.action = action;
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      overlay.setDisplayMode(kind == 0 ? CapsuleDisplayMode.CAPSULE : CapsuleDisplayMode.CARD);
      action.invoke();
      return Unit.INSTANCE;
   }
}
