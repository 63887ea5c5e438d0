/*
 * Final subclass of h94 whose only constructor forwards the given n94 default instance to its
 * superclass.
 */
package unnamed;

public final class BuilderImpl extends h94 {
  public BuilderImpl(n94 defaultInstance) {
    super(defaultInstance);
  }
}
