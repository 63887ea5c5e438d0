package unnamed;

/** What a loader does after a load error: the action's type and the delay before a retry. */
public final class LoadRetryAction {
    public final int type;
    public final long retryDelayMillis;

    public LoadRetryAction(int type, long retryDelayMillis) {
        this.type = type;
        this.retryDelayMillis = retryDelayMillis;
    }

    /** Types 0 and 1 retry; 2 and 3 do not. */
    public final boolean isRetry() {
        return type == 0 || type == 1;
    }
}
