package unnamed;

/** Options of a channel call: how long it may take, and whether it may be retried. */
public final class CallOptions {
    public final long timeoutMillis;
    public final boolean retryable;

    public CallOptions(long timeoutMillis, boolean retryable) {
        this.timeoutMillis = timeoutMillis;
        this.retryable = retryable;
    }
}
