/*
 * Releasable job that exposes its parent handle and decides, for each Throwable, whether to retry.
 */
package unnamed;

public interface JobWithParent extends Releasable {
    JobHandle getParent();

    boolean shouldRetry(Throwable th);
}
