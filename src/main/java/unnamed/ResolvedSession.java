package unnamed;

/** A pending session once its lock manager reported an active state. */
public final class ResolvedSession {
    public final OperationLockManager source;
    public final Object target;
    public final Snapshot2 snapshot;
    public final String name;

    public ResolvedSession(OperationLockManager source, Object target, Snapshot2 snapshot, String name) {
        this.source = source;
        this.target = target;
        this.snapshot = snapshot;
        this.name = name;
    }
}
