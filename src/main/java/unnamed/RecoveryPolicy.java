package unnamed;

import java.util.List;

/**
 * When the runtime goes to safe mode after failures, and when a kill from outside is simply
 * retried.
 */
public final class RecoveryPolicy {
    /** Consecutive failures of a normal run that turn safe mode on (with auto-safe allowed). */
    public static final int AUTO_SAFE_STRIKES = 2;
    /** Kills retried within this window, at most MAX_RESTARTS times. */
    public static final long RESTART_WINDOW_MS = 600000L;
    public static final int MAX_RESTARTS = 3;

    private RecoveryPolicy() {
    }

    /**
     * A failure in safe mode, a kill from outside and a full disk count no strike. Other failures
     * add one; a failure while on probation goes back to safe mode at once, and with auto-safe on,
     * AUTO_SAFE_STRIKES failures in a row turn safe mode on ("auto"). Either way the runtime
     * restarts in safe mode with a notice.
     */
    public static RecoveryOutcome nextState(SafeState state, int strikes, FailureRecord failure, boolean autoSafe,
            String autoNotice, String probationNotice) {
        if (failure.safeMode || failure.kind == FailureKind.KILLED || failure.kind == FailureKind.NO_SPACE) {
            return new RecoveryOutcome(state, strikes, null, false, null);
        }
        int next = strikes + 1;
        if (state == SafeState.PROBATION) {
            return new RecoveryOutcome(SafeState.ON, next, "probation", true, probationNotice);
        }
        if (state == SafeState.OFF && autoSafe && next >= AUTO_SAFE_STRIKES) {
            return new RecoveryOutcome(SafeState.ON, next, "auto", true, autoNotice);
        }
        return new RecoveryOutcome(state, next, null, false, null);
    }

    /**
     * The delay before restarting after a kill from outside: 2 s, then 10 s, then 30 s for the
     * restarts already made in the window; null (no restart) for other failures or once the
     * window is full.
     */
    public static Long computeBackoffDelay(FailureKind kind, int exitCode, Long upMillis, List restartTimes, long now) {
        if (kind != FailureKind.KILLED) {
            return null;
        }
        int recent = 0;
        for (Object time : restartTimes) {
            if (now - ((Number) time).longValue() < RESTART_WINDOW_MS) {
                recent++;
            }
        }
        if (recent >= MAX_RESTARTS) {
            return null;
        }
        return recent == 0 ? 2000L : recent == 1 ? 10000L : 30000L;
    }
}
