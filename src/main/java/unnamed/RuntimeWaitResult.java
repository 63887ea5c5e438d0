/*
 * Immutable record of a wait: the value obtained, time spent in milliseconds, the ReadState waited
 * for, and whether it yielded for a local action, with value-based equality, hashing and string
 * form.
 */
package unnamed;

public final class RuntimeWaitResult {
    public final Object value;
    public final long waitMs;
    public final ReadState waitedFor;
    public final boolean yieldedForLocalAction;

    public RuntimeWaitResult(Object value, long waitMs, ReadState waitedFor, boolean yieldedForLocalAction) {
        // Fails with a NullPointerException when waitedFor is null; value may be null.
        waitedFor.getClass();
        this.value = value;
        this.waitMs = waitMs;
        this.waitedFor = waitedFor;
        this.yieldedForLocalAction = yieldedForLocalAction;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RuntimeWaitResult)) {
            return false;
        }
        RuntimeWaitResult waitResult = (RuntimeWaitResult) obj;
        // value is compared through Equality.equal, waitedFor by reference, and waitMs and the
        // flag by ==.
        if (Equality.equal(value, waitResult.value) && waitMs == waitResult.waitMs && waitedFor == waitResult.waitedFor && yieldedForLocalAction == waitResult.yieldedForLocalAction) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        Object obj = value;
        // Folds value, waitMs, waitedFor and the flag together in that order with multiplier 31; a
        // null value adds 0.
        return Boolean.hashCode(yieldedForLocalAction) + ((waitedFor.hashCode() + IdGenerator.hashLong(waitMs, (obj == null ? 0 : obj.hashCode()) * 31, 31)) * 31);
    }

    public final String toString() {
        return "RuntimeWaitResult(value=" + value + ", waitMs=" + waitMs + ", waitedFor=" + waitedFor + ", yieldedForLocalAction=" + yieldedForLocalAction + ")";
    }
}
