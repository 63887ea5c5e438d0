/*
 * Passes a cause exception and an integer error code unchanged to CodedIoException.
 */
package unnamed;

public final class ExceptionWithCode extends CodedIoException {
    public ExceptionWithCode(Exception cause, int errorCode) {
        super(cause, errorCode);
    }
}
