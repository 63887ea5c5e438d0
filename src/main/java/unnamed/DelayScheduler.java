/*
 * Resumes a continuation after a delay; timeout actions go to the shared fallback scheduler unless
 * an implementation overrides them.
 */
package unnamed;

public interface DelayScheduler {
    void scheduleResumeAfterDelay(long timeMillis, ResumeCallback continuation);

    default CancelHandle invokeOnTimeout(long timeMillis, TimeoutAction block, JobContext context) {
        return FallbackScheduler.INSTANCE.invokeOnTimeout(timeMillis, block, context);
    }
}
