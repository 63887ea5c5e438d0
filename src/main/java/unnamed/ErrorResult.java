package unnamed;

/**
 * A failed request as the channel reports it: an error code and its message.
 */
public final class ErrorResult {
    public final String code;
    public final String message;

    public ErrorResult(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
