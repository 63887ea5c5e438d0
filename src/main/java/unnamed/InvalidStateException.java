/*
 * Protocol exception for an invalid state, carrying only a message.
 */
package unnamed;

public final class InvalidStateException extends ProtocolException {
   public InvalidStateException(String message) {
      super(message);
   }
}
