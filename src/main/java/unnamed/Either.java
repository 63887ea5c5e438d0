/*
 * Abstract serializable value holding one of two sides; isLeft tells which one.
 */
package unnamed;

import java.io.Serializable;

public abstract class Either implements Serializable {
  @Override
  public abstract boolean equals(Object eq);

  @Override
  public abstract int hashCode();

  public abstract boolean isLeft();

  public abstract Object left();

  public abstract Object right();
}
