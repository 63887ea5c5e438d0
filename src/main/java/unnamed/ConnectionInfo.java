package unnamed;

/** What the bridge knows of an open connection: the peer's uid and when it was accepted. */
public final class ConnectionInfo {
    public final int uid;
    public final long acceptedAt;

    public ConnectionInfo(int uid, long acceptedAt) {
        this.uid = uid;
        this.acceptedAt = acceptedAt;
    }
}
