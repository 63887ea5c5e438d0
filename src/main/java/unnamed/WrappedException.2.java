package unnamed;

public final class WrappedException extends ParentException {
    public WrappedException(String message) { super(message); }

    public WrappedException(String message, Throwable cause) { super(message, cause); }
    public WrappedException(Throwable cause) { super(cause); }
}
