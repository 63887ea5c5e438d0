/*
 * Integer addition that throws ArithmeticException instead of wrapping around on overflow.
 */
package unnamed;

public abstract class IntMath {
   public static int checkedAdd(int a, int b) {
      // The sum is taken in long, where it cannot overflow. For example, MAX_VALUE + 1 gives
      // 2147483648, which casts to -2147483648 and fails the round-trip comparison.
      long sum = (long)a + (long)b;
      int result = (int)sum;
      boolean fits;
      if((long)result == sum) {
         fits = true;
      } else {
         fits = false;
      }

      if(!fits) {
         throw new ArithmeticException(EncoderRegistry3.concat("overflow: checkedAdd(", a, ", ", b, ")"));
      } else {
         return result;
      }
   }
}
