/*
 * Exception that carries a cause and an integer code, both passed straight to its parent.
 */
package unnamed;

public final class ErrorWithCode extends CodedIoException {
   public ErrorWithCode(Exception cause, int code) {
      super(cause, code);
   }
}
