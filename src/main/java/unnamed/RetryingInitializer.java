/*
 * Retry strategy with two variants in one class. Variant 1 wraps a TimeoutPolicy around a
 * DurationPolicy with the same time. Variant 0 wraps a variant 1 instance and adds camera-specific
 * handling when retries run out.
 */
package unnamed;

/**
 * Retry strategy used while initializing the camera.
 */
public final class RetryingInitializer implements RetryStrategy {
    public final RetryStrategy delegate;

    public final int variant;

    public RetryingInitializer(long timeMillis, int variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
                this.delegate = new TimeoutPolicy(timeMillis, new DurationPolicy(timeMillis));
                break;
            default:
                // Any variant other than 1 nests a variant 1 instance, so the recursion stops
                // after one level.
                this.delegate = new RetryingInitializer(timeMillis, 1);
                break;
        }
    }

    public final long a() {
        switch (this.variant) {
            case 0:
                // Variant 0 reads the timeout two levels down, from the nested instance's
                // TimeoutPolicy.
                return ((TimeoutPolicy) ((RetryingInitializer) this.delegate).delegate).timeoutMillis;
            default:
                return ((TimeoutPolicy) this.delegate).timeoutMillis;
        }
    }

    public final RetryPolicy b(NetworkResult result) {
        switch (this.variant) {
            case 0:
                RetryPolicy policy;
                TimeoutPolicy timeoutPolicy = (TimeoutPolicy) ((RetryingInitializer) this.delegate).delegate;
                RetryPolicy resolved = timeoutPolicy.resolve(result);
                boolean needsRetry = resolved.shouldRetry;
                // A resolved policy that still allows retrying is replaced by SHORT_RETRY.
                if (needsRetry) {
                    policy = RetryPolicy.SHORT_RETRY;
                } else {
                    Throwable error = (Throwable) result.error;
                    // Once retrying has stopped, a CameraUnavailable error decides the outcome by
                    // its camera count. With a count of 1 or more, initialization completes
                    // without failure; with 0 it ends as NO_RETRY, as any other error does.
                    if (error instanceof CameraUnavailable) {
                        AppLogger.error("CameraX", "The device might underreport the amount of the cameras. Finish the initialize task since we are already reaching the maximum number of retries.");
                        int cameraCount = ((CameraUnavailable) error).cameraCount;
                        if (cameraCount > 0) {
                            return RetryPolicy.COMPLETE_WITHOUT_FAILURE;
                        } else return RetryPolicy.NO_RETRY;
                    } else {
                        policy = RetryPolicy.NO_RETRY;
                    }
                }
                return policy;
            default:
                return ((TimeoutPolicy) this.delegate).resolve(result);
        }
    }
}
