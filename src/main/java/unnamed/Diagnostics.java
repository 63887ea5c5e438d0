package unnamed;

/** The throws of a failed check on read or stored values; none of them returns. */
public final class Diagnostics {
    private Diagnostics() {
    }

    /** The value under the given name is not what it must be, as "invalid: reads". */
    public static void report(String reason, String name) {
        throw new IllegalStateException(reason + ": " + name);
    }

    public static void raise(String reason, String name) {
        throw new IllegalStateException(reason + ": " + name);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void f(String message) {
        throw new IllegalArgumentException(message);
    }

    /** The value is not supported: the message followed by the value. */
    public static void p(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void abort() {
        throw new IllegalStateException("Check failed.");
    }
}
