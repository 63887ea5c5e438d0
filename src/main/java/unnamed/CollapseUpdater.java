package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Collapse progress 0..1: the card body fades out in the first 70% and the chevron turns back by 180 degrees. */
public final class CollapseUpdater implements Function1 {
   public final CapsuleOverlay target;
   public final float startAlpha;
   public final float startTurn;

   public CollapseUpdater(CapsuleOverlay target, float startAlpha, float startTurn) {
      this.target = target;
      this.startAlpha = startAlpha;
      this.startTurn = startTurn;
   }

   @Override
   public final Object invoke(Object value) {
      float progress = (Float) value;
      float fraction = MathUtils.clamp(progress / 0.7F, 0.0F, 1.0F);
      target.scrollView.setAlpha(startAlpha * (1.0F - fraction));
      float endTurn = target.atBottom ? 0.0F : 180.0F;
      target.chevronIcon.setTurn(startTurn + (endTurn - startTurn) * progress);
      return Unit.INSTANCE;
   }
}
