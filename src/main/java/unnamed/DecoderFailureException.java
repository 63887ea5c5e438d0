package unnamed;

public final class DecoderFailureException extends ParentException {
    public DecoderFailureException(String message) { super(message); }

    public DecoderFailureException(String message, Throwable cause) { super(message, cause); }
    public DecoderFailureException(Throwable cause) { super(cause); }
}
