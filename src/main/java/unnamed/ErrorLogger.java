package unnamed;

/** The throws of Kotlin's check(), checkNotNull() and error(); none of them returns. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void log(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    /** The value is not supported: the message followed by the value. */
    public static void logUnsupported(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void h(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void p(String message) {
        throw new NullPointerException(message);
    }
}
