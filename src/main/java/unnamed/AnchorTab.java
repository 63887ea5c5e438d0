package unnamed;

/** One of the capsule's anchor choices: the side, its icon resource and its label. */
public final class AnchorTab {
   public final AnchorSide side;
   public final Integer iconRes;
   public final String label;

   public AnchorTab(AnchorSide side, Integer iconRes, String label) {
      this.side = side;
      this.iconRes = iconRes;
      this.label = label;
   }
}
