/*
 * Value holding the Throwable a closed state ended with. Two instances are equal when
 * CoreChecks.areEqual matches their causes, and the text form shows the cause.
 */
package unnamed;

public final class ClosedState extends EndMarker {
    public final Throwable cause;

    public ClosedState(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ClosedState) {
            Throwable otherCause = ((ClosedState) obj).cause;
            if (CoreChecks.areEqual(this.cause, otherCause)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Throwable cause = this.cause;
        // A null cause hashes to 0.
        if (cause != null) {
            return cause.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "Closed(" + cause + ")";
    }
}
