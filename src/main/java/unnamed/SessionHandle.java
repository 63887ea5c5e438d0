package unnamed;

/** A stop hold that was started or renewed, with the state it left. */
public final class SessionHandle {
    public final Snapshot2 snapshot;

    public SessionHandle(Snapshot2 snapshot) {
        this.snapshot = snapshot;
    }
}
