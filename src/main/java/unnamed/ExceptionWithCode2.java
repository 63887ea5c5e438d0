/*
 * Final CodedIoException subtype; both constructors pass the cause, optional message and integer
 * code straight to it.
 */
package unnamed;

public final class ExceptionWithCode2 extends CodedIoException {
    public ExceptionWithCode2(Exception exception, int code) {
        super(exception, code);
    }

    public ExceptionWithCode2(String message, Exception exception, int code) {
        super(message, exception, code);
    }
}
