/*
 * Holds two final, possibly null references; equals compares each slot with Equality.areEqual, and
 * toString renders them as (first, second).
 */
package unnamed;

import java.io.Serializable;

/** Serializable pair of two possibly null objects. */
public final class ObjectPair implements Serializable {
  public final Object first;
  public final Object second;

  public ObjectPair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ObjectPair)) return false;
    ObjectPair pair = (ObjectPair) other;
    return Equality.areEqual(this.first, pair.first) && Equality.areEqual(this.second, pair.second);
  }

  @Override public int hashCode() {
    // A null counts as 0; for example, hashes 1 and 2 give 1*31+2 = 33, and (null, x) gives the
    // hash of x alone.
    return (first == null ? 0 : first.hashCode()) * 31
        + (second == null ? 0 : second.hashCode());
  }

  @Override public String toString() {
    return "(" + first + ", " + second + ')';
  }
}
