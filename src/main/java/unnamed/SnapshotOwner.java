package unnamed;

/** The key of a task owner's recording: its token and generation. */
public final class SnapshotOwner {
    public final long token;
    public final long generation;

    public SnapshotOwner(long token, long generation) {
        this.token = token;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SnapshotOwner)) {
            return false;
        }
        SnapshotOwner key = (SnapshotOwner) other;
        return token == key.token && generation == key.generation;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(token) * 31 + Long.hashCode(generation);
    }
}
