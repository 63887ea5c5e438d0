/*
 * Holds a fixed duration in microseconds and picks a retry mode from a network result: status 1
 * gives no retry, and any other status gives a short retry.
 */
package unnamed;

public final class DurationPolicy implements Initializer {
    public final long durationUs;

    public DurationPolicy(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override // unnamed.Initializer
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override // unnamed.Initializer
    public final RetryPolicy selectMode(NetworkResult networkResult) {
        return networkResult.status == 1 ? RetryPolicy.NO_RETRY : RetryPolicy.SHORT_RETRY;
    }
}
