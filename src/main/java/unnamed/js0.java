package unnamed;

/**
 * Checks an event with its code and extra data.
 */
public interface js0 {
    void validate(int code, d40 event, mk extra);
}
