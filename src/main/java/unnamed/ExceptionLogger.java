package unnamed;

/**
 * Reports an exception that the caller handles by giving up, with its stack trace.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable error) {
        error.printStackTrace();
    }
}
