package unnamed;

/**
 * Reports a required value that was null.
 */
public abstract class Logger4 {
    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
