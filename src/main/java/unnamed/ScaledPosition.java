/*
 * Mutable holder for a line index, an anchor index and a size.
 */
package unnamed;

public final class ScaledPosition {

  public int lineIndex;
  public int anchorIndex;
  public float size;

}
