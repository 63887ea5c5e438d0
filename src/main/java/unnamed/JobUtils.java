/*
 * Two job helpers: one throws the cancellation exception of the context's job once that job is no
 * longer active, and the other registers a completion handler on a job.
 */
package unnamed;

public abstract class JobUtils {
    public static final void throwIfCancelled(ScopeContext context) {
        JobHandle job = (JobHandle) context.get(JobKey.INSTANCE);
        if (job != null) {
            if (!job.isActive()) {
                throw job.getCancellationException();
            }
        }
    }

    /**
     * HandlerJob takes the handler object directly; other jobs receive it as a function.
     */
    public static final CompletionHandle attachCompletionHandler(JobHandle job, boolean invokeImmediately, ErrorHandler errorHandler) {
        if (job instanceof HandlerJob) {
            return ((HandlerJob) job).invokeOnCompletionHandler(invokeImmediately, errorHandler);
        }
        return job.invokeOnCompletion(errorHandler.asFunction(), invokeImmediately, new ActionDispatcher(1, errorHandler, ErrorHandler.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, 4));
    }
}
