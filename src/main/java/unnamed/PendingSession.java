package unnamed;

/** A session waiting to start: the lock manager it reads its state from, its target and its name. */
public final class PendingSession {
    public final OperationLockManager source;
    public final Object target;
    public final String name;

    public PendingSession(OperationLockManager source, Object target, String name) {
        this.source = source;
        this.target = target;
        this.name = name;
    }
}
