package unnamed;

/** The action must not go on: the message for the model and the status code logged for it. */
public final class Denied implements PolicyDecision {
    public final String message;
    public final String code;

    public Denied(String message, String code) {
        this.message = message;
        this.code = code;
    }
}
