package unnamed;

/**
 * Process-wide launch flags: policyStarted is set once the launch-policy task has been started;
 * autoStarted tells whether that task started the local runtime (null until it has decided).
 */
public final class LaunchFlags {
    public static volatile boolean policyStarted;
    public static volatile Boolean autoStarted;

    private LaunchFlags() {
    }
}
