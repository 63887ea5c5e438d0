package unnamed;

/** What a capsule timer deadline does when it falls due: nothing, close the card, fold into the ball, or dim. */
public enum OverlayAction {
  NONE,
  COLLAPSE,
  FOLD,
  DIM
}
