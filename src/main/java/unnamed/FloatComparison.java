/*
 * Reports whether a float's magnitude is below twice its own ulp.
 */
package unnamed;

public abstract class FloatComparison {
  public static boolean isNearZero(float value) {
    return Math.abs(value) < Math.ulp(Math.abs(value)) * 2.0;
  }
}
