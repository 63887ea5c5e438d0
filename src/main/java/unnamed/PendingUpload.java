package unnamed;

/** An upload whose waits are still open: their log, how many are open and the latest end (ms). */
public final class PendingUpload {
    public final WaitLog waits = new WaitLog();
    public int pendingCount;
    public Long latestEndMs;
}
