/*
 * Stores one element that must not be null. Membership, hash code, iteration, string form and list
 * view all come from that element.
 */
package unnamed;

/**
 * An immutable set with exactly one element.
 */
public final class SingletonImmutableSet extends ImmutableSet {

  public final transient Object element;

  public SingletonImmutableSet(Object element) {
    // getClass on a null element throws NullPointerException, so the set can never hold null.
    element.getClass();
    this.element = element;
  }

  @Override
  public boolean contains(Object target) {
    // Equality is decided by the element's own equals, so a null target gives false.
    return element.equals(target);
  }

  @Override
  public int hashCode() {
    // The hash equals the element's hash, which matches the Set rule that a hash is the sum of its
    // members' hashes.
    return element.hashCode();
  }

  @Override
  public UnmodifiableIterator iterator() {
    return new SingletonIterator(element);
  }

  @Override
  public String toString() {
    return "[" + element.toString() + "]";
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public boolean isPartialView() {
    return false;
  }

  @Override
  public int copyIntoArray(Object[] dest, int offset) {
    dest[offset] = element;
    // Returns the next free index. With offset 3, dest[3] is written and 4 is returned.
    return offset + 1;
  }

  @Override
  public ImmutableList asList() {
    return ImmutableList.of(element);
  }
}
