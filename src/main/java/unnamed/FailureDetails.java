package unnamed;

/**
 * The outcome of one map hand-off: the receipt's event kind, the state and wait reason the task
 * revision is left in, the receipt's result and outcome.
 */
public final class FailureDetails {
    public final String eventKind;
    public final String state;
    public final String result;
    public final String outcome;
    public final String reason;

    public FailureDetails(String eventKind, String state, String result, String outcome, String reason) {
        this.eventKind = eventKind;
        this.state = state;
        this.result = result;
        this.outcome = outcome;
        this.reason = reason;
    }
}
