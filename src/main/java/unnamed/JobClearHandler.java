/*
 * Completion callback that clears its owner's current-job slot, but only when that slot still
 * holds the job this handler was built for.
 */
package unnamed;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class JobClearHandler implements Function1 {
    public final CompletableDeferred job;
    public final JobHolder owner;

    public JobClearHandler(CompletableDeferred deferredCompletable, JobHolder jobHolder) {
        this.job = deferredCompletable;
        this.owner = jobHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        JobHolder jobHolder = this.owner;
        // The identity check keeps a newer job, stored after this one, from being cleared.
        if (this.job == jobHolder.currentJob) {
            jobHolder.currentJob = null;
        }
        return Unit.INSTANCE;
    }
}
