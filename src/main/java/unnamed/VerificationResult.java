package unnamed;

/** Why a skill bundle on disk could not be taken: the first check it failed. */
public final class VerificationResult {
    public final FailureReason reason;

    public VerificationResult(FailureReason reason) {
        this.reason = reason;
    }
}
