package unnamed;

/** A tool call that cannot be carried out: code names the kind or the field at fault, message says why. */
public final class ToolException extends RuntimeException {
    public final String code;

    public ToolException(String code, String message) {
        super(message);
        this.code = code;
    }
}
