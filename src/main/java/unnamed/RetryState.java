package unnamed;

/** The companion's problem handling: the target it is for, whether it retried, whether it gave up. */
public final class RetryState {
    public Object target;
    public boolean retried;
    public boolean fallback;
}
