/*
 * Checked exception carrying a code and a detail string, with the detail also used as message.
 */
package unnamed;

public final class ResultException extends Exception {
   public final String code;
   public final String detail;

   public ResultException(String code, String detail) {
      super(detail);
      this.code = code;
      this.detail = detail;
   }
}
