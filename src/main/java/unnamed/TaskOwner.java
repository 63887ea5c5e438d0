package unnamed;

/**
 * A snapshot of the exclusive phone owner of an {@link OperationLockManager}: its token, its
 * generation and whether it was active. It stays current only while all three still match and no
 * hold runs ({@link OperationLockManager#isCurrent}).
 */
public final class TaskOwner {
    public final long token;
    public final long generation;
    public final boolean active;

    public TaskOwner(long token, long generation, boolean active) {
        this.token = token;
        this.generation = generation;
        this.active = active;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TaskOwner)) {
            return false;
        }
        TaskOwner owner = (TaskOwner) other;
        return token == owner.token && generation == owner.generation && active == owner.active;
    }

    @Override
    public int hashCode() {
        return (Long.hashCode(token) * 31 + Long.hashCode(generation)) * 31 + Boolean.hashCode(active);
    }
}
