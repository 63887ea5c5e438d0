/*
 * Closes a resource for a caller that may already be failing: closeResource takes the resource and
 * the throwable already in flight, if any, and sneakyThrow lets it rethrow whatever close raises,
 * checked or not, without declaring it. With a primary throwable, a failing close is attached to
 * it instead of replacing it; without one, the close failure reaches the caller. A null resource
 * does nothing.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class Closeables {

    /**
     * Never throws throwable itself; the caller still has to throw the primary failure after this
     * returns.
     */
    public static final void closeResource(AutoCloseable resource, Throwable throwable) {
        try {

            if (resource != null) {
                if (throwable != null) {
                    // A close error here goes to ThrowableUtil.addSuppressed together with the
                    // original failure and is not rethrown, so the original failure stays the one
                    // the caller sees.
                    try {
                        resource.close();
                    } catch (Throwable closeError) {
                        ThrowableUtil.addSuppressed(throwable, closeError);
                    }
                } else if (resource instanceof AutoCloseable) {
                    // With no failure in flight, an exception from close leaves through the catch
                    // at the end.
                    AutoCloseable close = resource;
                    close.close();
                } else {
                    if (resource instanceof ExecutorService) {
                        ExecutorService threadPoolExecutor = (ExecutorService) resource;
                        if (threadPoolExecutor != ForkJoinPool.commonPool()) {
                            boolean terminated = threadPoolExecutor.isTerminated();
                            if (!terminated) {
                                threadPoolExecutor.shutdown();
                                boolean interrupted = false;

                                do {
                                    try {
                                        terminated = threadPoolExecutor.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException interruption) {
                                        if (!interrupted) {
                                            threadPoolExecutor.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                } while (!terminated);

                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (resource instanceof TypedArray) {
                        ((TypedArray) resource).recycle();
                    } else if (resource instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) resource).release();
                    } else {
                        if (!(resource instanceof MediaDrm)) {
                            Failures.fail();
                            return;
                        }

                        ((MediaDrm) resource).release();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable from the block, including checked exceptions from close, is rethrown
            // unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the throwable is thrown as
        // is; the RuntimeException return never happens, which lets callers write throw in front
        // of the call.
        throw (T) thrown;
    }
}
