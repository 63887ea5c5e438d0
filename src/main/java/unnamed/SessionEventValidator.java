package unnamed;

/**
 * Checks an event with its code and extra data.
 */
public interface SessionEventValidator {
    void validate(int code, SessionEvent event, mk extra);
}
