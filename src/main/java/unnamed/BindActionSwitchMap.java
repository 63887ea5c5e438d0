/*
 * Builds a lookup table from each BindAction ordinal to a switch case number: ADD maps to 1,
 * REBIND to 2 and NONE to 3, and any other constant stays 0.
 */
package unnamed;

public abstract class BindActionSwitchMap {
   // Maps each BindAction ordinal to its switch case number.
   public static final int[] BIND_ACTION_CASES;

   static {
      int[] cases = new int[BindAction.values().length];
      // A constant missing at run time raises NoSuchFieldError, which is swallowed so the
      // remaining entries are still filled.
      try {
         cases[BindAction.ADD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         cases[BindAction.REBIND.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         cases[BindAction.NONE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      BIND_ACTION_CASES = cases;
   }
}
