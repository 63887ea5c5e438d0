/*
 * Lists three duplicate policies, each carrying an int code from 0 to 2.
 */
package unnamed;

public enum DuplicatePolicy {
   NO_DUPLICATES(0),
   NORMAL(1),
   UNRESTRICTED(2);

   private final int intValue;

   DuplicatePolicy(int intValue) {
      this.intValue = intValue;
   }
}
