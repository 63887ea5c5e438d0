package unnamed;

public final class FoldingFeature {
  public final Bounds bounds;
  public final TaggedString type;
  public final TaggedString state;

  /**
   * Creates a folding feature.
   *
   * @param bounds the bounding rectangle of the feature, which must not be empty and must start
   *     at the top or left window edge
   * @param type the type of the feature
   * @param state the state of the feature
   */
  public FoldingFeature(
      Bounds bounds,
      TaggedString type,
      TaggedString state) {
    int top = bounds.top;
    this.bounds = bounds;
    this.type = type;
    this.state = state;
    int right = bounds.right;
    int left = bounds.left;
    if (right - left == 0 && bounds.bottom - top == 0) {
      Logger3.fail("Bounds must be non zero");
      throw null;
    }

    if (left != 0 && top != 0) {
      Logger3.fail("Bounding rectangle must start at the top or left window edge for folding "
              + "features");
      throw null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o){
      return true;
    }
    if (!FoldingFeature.class.equals(o != null ? o.getClass() : null)) {
      return false;
    }
    FoldingFeature that = (FoldingFeature) o;
    if (!bounds.equals(that.bounds)) {
      return false;
    }
    if (type != that.type) {
      return false;
    }
    return state == that.state;
  }

  @Override
  public int hashCode() {
    int result = bounds.hashCode();
    result = 31 * result + type.hashCode();
    result = 31 * result + state.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return FoldingFeature.class.getSimpleName() + " { "
            + bounds + ", "
            + "type=" + type + ", "
            + "state=" + state + " }";
  }
}
