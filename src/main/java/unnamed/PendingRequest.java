package unnamed;

/** An ask the chat panel has in flight; id is the draft sequence it was sent at. */
public final class PendingRequest {
    public final int kind;
    public long id;

    public PendingRequest(int kind) {
        this.kind = kind;
    }
}
