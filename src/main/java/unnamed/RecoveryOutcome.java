package unnamed;

/** What the recovery policy decides after a failure. */
public final class RecoveryOutcome {
    public final SafeState nextState;
    public final int strikes;
    public final String reason;
    public final boolean restartSafe;
    public final String notice;

    public RecoveryOutcome(SafeState nextState, int strikes, String reason, boolean restartSafe, String notice) {
        this.nextState = nextState;
        this.strikes = strikes;
        this.reason = reason;
        this.restartSafe = restartSafe;
        this.notice = notice;
    }
}
