/*
 * WrappedList variant marked RandomAccess that passes every constructor argument unchanged to the
 * superclass.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrapper extends WrappedList implements RandomAccess {

  public RandomAccessWrapper(ListOwner delegate, Object obj, List list, WrappedList parent) {
    super(delegate, obj, list, parent);
  }
}
