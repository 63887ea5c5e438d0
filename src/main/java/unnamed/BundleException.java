package unnamed;

/** Reading a skill bundle file failed for reason. */
public final class BundleException extends RuntimeException {
    public final FailureReason reason;

    public BundleException(FailureReason reason) {
        super(reason.name());
        this.reason = reason;
    }
}
