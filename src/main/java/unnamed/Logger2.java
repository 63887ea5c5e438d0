package unnamed;

/** The throws of a failed check, and of a thread interrupted while it worked; none returns. */
public final class Logger2 {
    private Logger2() {
    }

    /** The value under the given name is not what it must be, as "invalid: on". */
    public static void log(String reason, String name) {
        throw new IllegalStateException(reason + ": " + name);
    }

    public static void d(String reason, String name) {
        throw new IllegalStateException(reason + ": " + name);
    }

    public static void fail() {
        throw new IllegalStateException("Check failed.");
    }

    /** The thread was interrupted: its InterruptedException, though the caller declares none. */
    public static void logInterrupted() {
        throw Logger2.<RuntimeException>sneakyThrow(new InterruptedException());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
