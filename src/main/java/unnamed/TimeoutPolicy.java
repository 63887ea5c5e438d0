/*
 * Caps a delegate Initializer's retry plan with an overall time budget; a timeout of 0 means no
 * cap, and negative values are rejected at construction.
 */
package unnamed;

public final class TimeoutPolicy implements Initializer {
    public final long timeoutMillis;
    public final Initializer delegate;

    public TimeoutPolicy(long timeoutMillis, Initializer delegate) {
        Checks.require(timeoutMillis >= 0, "Timeout must be non-negative.");
        this.timeoutMillis = timeoutMillis;
        this.delegate = delegate;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public RetryPolicy resolve(NetworkResult result) {
        RetryPolicy plan = delegate.resolve(result);
        // Retry is refused when waiting the delay would reach the budget. Example: timeout 10000,
        // elapsed 8000, delay 3000 gives 8000 >= 7000, so NO_RETRY; with delay 1000 the delegate's
        // plan is returned.
        if (timeoutMillis > 0 && result.elapsedMillis >= timeoutMillis - plan.delayMs) {
            return RetryPolicy.NO_RETRY;
        }
        return plan;
    }
}
