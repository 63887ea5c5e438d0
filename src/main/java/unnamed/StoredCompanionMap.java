/*
 * Immutable record of nine fields: a key, an argument, strings for session, operation, executor,
 * state and wait reason, and current and cancel-requested flags. Equality, hash and text form all
 * cover the nine fields.
 */
package unnamed;

public final class StoredCompanionMap {
    public final CompanionMapKey key;
    public final CompanionMapArgument argument;
    public final String executorId;
    public final boolean cancelRequested;
    public final String waitReason;
    public final String sourceSessionId;
    public final String state;
    public final String operation;
    public final boolean current;

    /**
     * Parameter order differs from field declaration order, so callers must follow the parameter
     * list, not the field list.
     */
    public StoredCompanionMap(CompanionMapKey key, boolean current, String sourceSessionId, String operation, String executorId, String state, String waitReason, boolean cancelRequested, CompanionMapArgument argument) {
        this.key = key;
        this.current = current;
        this.sourceSessionId = sourceSessionId;
        this.operation = operation;
        this.executorId = executorId;
        this.state = state;
        this.waitReason = waitReason;
        this.cancelRequested = cancelRequested;
        this.argument = argument;
    }

    /**
     * Every reference field except waitReason is dereferenced directly, so a null in one of them
     * can make equals throw NullPointerException. waitReason goes through Equality.equal and may
     * be null.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof StoredCompanionMap)) return false;
            StoredCompanionMap storedCompanionMap = (StoredCompanionMap) other;
            if (!this.key.equals(storedCompanionMap.key) || this.current != storedCompanionMap.current || !this.sourceSessionId.equals(storedCompanionMap.sourceSessionId) || !this.operation.equals(storedCompanionMap.operation) || !this.executorId.equals(storedCompanionMap.executorId) || !this.state.equals(storedCompanionMap.state) || !Equality.equal(this.waitReason, storedCompanionMap.waitReason) || this.cancelRequested != storedCompanionMap.cancelRequested || !this.argument.equals(storedCompanionMap.argument)) return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds key, current, sourceSessionId, operation, executorId and state, in that order,
        // through mixBoolean and combine with a multiplier of 31.
        int combined = IdGenerator.combine(IdGenerator.combine(IdGenerator.combine(IdGenerator.combine(Failures.mixBoolean(31 * this.key.hashCode(), 31, this.current), 31, this.sourceSessionId), 31, this.operation), 31, this.executorId), 31, this.state);
        String str = this.waitReason;
        // A null waitReason contributes 0. The sum is multiplied by 31 and mixed with
        // cancelRequested, then the hash of argument is added last without a multiplier.
        return this.argument.hashCode() + Failures.mixBoolean((combined + (str == null ? 0 : str.hashCode())) * 31, 31, this.cancelRequested);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StoredCompanionMap(key=");
        sb.append(this.key);
        sb.append(", current=");
        sb.append(this.current);
        sb.append(", sourceSessionId=");
        IdGenerator.appendAll(sb, this.sourceSessionId, ", operation=", this.operation, ", executorId=");
        IdGenerator.appendAll(sb, this.executorId, ", state=", this.state, ", waitReason=");
        sb.append(this.waitReason);
        sb.append(", cancelRequested=");
        sb.append(this.cancelRequested);
        sb.append(", argument=");
        sb.append(this.argument);
        sb.append(")");
        return sb.toString();
    }
}
