/*
 * Build result carrying the reason a build was rejected; the constructor fails fast on a null
 * reason, and equality compares reasons by reference.
 */
package unnamed;

public final class RejectedResult implements BuildResult {
    public final CompileFailureReason reason;

    public RejectedResult(CompileFailureReason reason) {
        reason.getClass();
        this.reason = reason;
    }

    @Override
    public boolean equals(Object object) {
        return this == object ||
            (object instanceof RejectedResult result &&
                reason == result.reason);
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }

    @Override
    public String toString() {
        return "Rejected(reason=" + reason + ")";
    }
}
