package unnamed;

public final class ErrorSignals {
    private ErrorSignals() {
    }

    /** Blocks the in-place upgrade with the given reason. */
    public static void signal(String message) {
        throw new RuntimeUpgradeException(message);
    }
}
