/*
 * Immutable holder for a single result object, possibly null, with value equality.
 */
package unnamed;

public final class OutputResult {
    public final Object result;

    public OutputResult(Object result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof OutputResult)) {
            return false;
        }

        OutputResult that = (OutputResult) other;

        return Equality.areEqual(this.result, that.result);
    }

    @Override
    public final int hashCode() {
        Object value = this.result;
        // A null result hashes to 0 instead of throwing.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        return "OutputResult(result=" + this.result + ")";
    }
}
