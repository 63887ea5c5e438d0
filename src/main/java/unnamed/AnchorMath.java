package unnamed;

/** Where the capsule's left edge sits for an anchor side. */
public final class AnchorMath {
   private AnchorMath() {
   }

   /** LEFT and RIGHT keep [margin] inside the side insets; CENTRE centres on the full width. */
   public static int anchorX(AnchorSide side, SafeArea area, int capsuleWidth, int margin) {
      switch (side) {
         case LEFT:
            return area.left + margin;
         case RIGHT:
            return area.width - area.right - margin - capsuleWidth;
         default:
            return (area.width - capsuleWidth) / 2;
      }
   }
}
