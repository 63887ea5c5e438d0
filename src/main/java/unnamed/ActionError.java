package unnamed;

/** The error an accessibility action ended with: a short code and the message shown for it. */
public final class ActionError {
    public final String code;
    public final String message;

    public ActionError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
