package unnamed;

/**
 * A capture of the editor that did not succeed, with the reason ("unavailable", "incomplete",
 * "app_mismatch", "limit", "installation_unverified", "changed").
 */
public final class FailureResult {
    public final String reason;

    public FailureResult(String reason) {
        this.reason = reason;
    }

    @Override
    public final String toString() {
        return "Failure(reason=" + this.reason + ")";
    }
}
