package unnamed;

/**
 * The launch options that let the system recreate the runtime service: restart when the runtime
 * exits, and restart after a failure.
 */
public final class RecoveryFlags {
    public final boolean recoverOnExit;
    public final boolean recoverOnFailure;

    public RecoveryFlags(boolean recoverOnExit, boolean recoverOnFailure) {
        this.recoverOnExit = recoverOnExit;
        this.recoverOnFailure = recoverOnFailure;
    }

    /** Stored as bit 2 for recoverOnExit and bit 1 for recoverOnFailure. */
    public final int toBits() {
        return (recoverOnExit ? 2 : 0) | (recoverOnFailure ? 1 : 0);
    }
}
