package unnamed;

/**
 * Reports a configuration that lacks what it needs: the message, followed by what it is about.
 */
public abstract class Cleanup {
    public static void report(String subject, String message) {
        throw new IllegalStateException(message + subject);
    }
}
