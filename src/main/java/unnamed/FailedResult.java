/*
 * Failure outcome that holds the EngineKind which caused it, with equality based on that cause.
 */
package unnamed;

public final class FailedResult implements OcrOutcome {
    public final EngineKind cause;

    public FailedResult(EngineKind cause) {
        // A null cause fails here with NullPointerException, so hashCode can rely on it.
        cause.getClass();
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FailedResult)) return false;
        FailedResult other = (FailedResult) o;
        // Causes are compared by reference.
        return this.cause == other.cause;
    }

    @Override
    public final int hashCode() {
        return this.cause.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(reason=" + this.cause + ")";
    }
}
