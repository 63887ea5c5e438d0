/*
 * Bridges a listenable future into a coroutine-style suspension: a finished future yields its
 * value at once, otherwise a listener resumes the continuation when the future completes.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public abstract class FutureAwaiter {
    public static final Object await(EncodedResult future, ResumeHandle continuation) {
        try {
            try {
                // Lets the checked ExecutionException be caught below.
                if (false) {
                    throw (ExecutionException) null;
                }
                // Fast path: a completed future is read directly without registering a listener.
                if (future.isDone()) {
                    return FutureUtils.getDone(future);
                }
            }
            catch (ExecutionException executionException) {
                Throwable throwable = executionException.getCause();
                // The underlying cause is rethrown unwrapped; without a cause, an AppLoader with a
                // trimmed stack trace is thrown instead.
                if (throwable != null) {
                    throw throwable;
                }
                AppLoader appLoader = new AppLoader();
                Equality.trimStackTrace(appLoader, Equality.class.getName());
                throw appLoader;
            }
            Outcome outcome = new Outcome(1, ContinuationUtils.intercepted(continuation));
            // The listener runs on the inline executor, in whichever thread completes the future.
            future.addListener(new ListenerTask(future, outcome, 10), InlineExecutor.INSTANCE);
            // Cancelling the awaiting outcome is passed on to the future.
            outcome.onCancel(new FutureCanceller(future));
            Object object = outcome.getResult();
            CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
            return object;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the method unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
