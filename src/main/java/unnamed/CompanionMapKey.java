/*
 * Immutable key pairing a task id with a revision; two keys are equal only when both the task id
 * and the revision match, and the hash mixes both parts so equal keys hash alike in maps and sets.
 */
package unnamed;

public final class CompanionMapKey {
    public final String taskId;
    public final long revision;

    /**
     * Takes the revision before the task id, the reverse of the field order.
     */
    public CompanionMapKey(long revision, String taskId) {
        this.taskId = taskId;
        this.revision = revision;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompanionMapKey)) {
            return false;
        }
        CompanionMapKey companionMapKey = (CompanionMapKey) other;
        // The task id must not be null, or equals and hashCode throw NullPointerException.
        return this.taskId.equals(companionMapKey.taskId) && this.revision == companionMapKey.revision;
    }

    @Override
    public final int hashCode() {
        return (this.taskId.hashCode() * 31) + Long.hashCode(this.revision);
    }

    @Override
    public final String toString() {
        return StringBuilders.start(this.revision, "CompanionMapKey(taskId=", this.taskId, ", revision=").append(")").toString();
    }
}
