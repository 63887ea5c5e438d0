package unnamed;

/** An ask the chat panel has in flight; id is the draft sequence it was sent at. */
public final class PendingRequest {
    public final int kind;
    public long id;
    /** Set once the task that waited on this ask stopped (TaskCommandHandler kind 5). */
    public volatile boolean cancelled;

    public PendingRequest(int kind) {
        this.kind = kind;
    }

    /** The task that waited on this ask stopped: its answer no longer counts. */
    public final void cancel() {
        cancelled = true;
    }
}
