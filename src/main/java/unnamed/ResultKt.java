/*
 * Wraps a state in a Result. An ExceptionalResult's exception first goes through kotlin.a.a; any
 * other state, null included, is used directly.
 */
package unnamed;

import unnamed.Result;

public abstract class ResultKt {
   public static final Object wrapResult(Object state) {
      Object value;
      if (state instanceof ExceptionalResult) {
         value = kotlin.a.a(((ExceptionalResult) state).exception);
      } else {
         value = state;
      }

      return Result.constructor_impl(value);
   }
}
