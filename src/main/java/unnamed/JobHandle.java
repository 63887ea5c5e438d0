/*
 * Declares a job's lifecycle contract: state queries (active, cancelled, cancellation cause),
 * starting the job or a child, cancelling with a cause, and registering children and completion or
 * cancellation handlers.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface JobHandle extends ez {
    public boolean isActive();
    public void cancelInternal(CancellationException cause);
    public q60 invokeOnCompletion(boolean cancellingOnly, boolean immediately, qs handler);
    public boolean isCancelled();
    public rq registerChild(ov0 child);
    public boolean start();
    public Object startChild(yx completion);
    public h22 getParent();
    public q60 invokeOnCancellation(al0 handler);
    public CancellationException getCancellationCause();
}
