// Stands in for the one-time static set-up that ML Kit's bundled telemetry (com.google.mlkit:common,
// not served) runs before it builds a logger or a log event: here, the first call marks it done.
package unnamed;

public final class TelemetrySetup {
    private static volatile boolean prepared;

    private TelemetrySetup() {
    }

    public static void prepare() {
        if (!prepared) {
            synchronized (TelemetrySetup.class) {
                prepared = true;
            }
        }
    }

    /** Same as prepare; the log event's name for it. */
    public static void init() {
        prepare();
    }

    public static boolean isPrepared() {
        return prepared;
    }
}
