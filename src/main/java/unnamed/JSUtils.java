package unnamed;

import android.app.job.JobParameters;

import io.github.taldafen.dsh_app.companion.CompanionReminderJob;

/**
 * Ends a reminder job pass on the main thread: the job is finished (and rescheduled when asked)
 * only while the pass is still the job's current one.
 */
public final class JSUtils implements Runnable {
    public final TaskState2 state;
    public final CompanionReminderJob job;
    public final boolean reschedule;

    public JSUtils(TaskState2 state, CompanionReminderJob job, boolean reschedule) {
        this.state = state;
        this.job = job;
        this.reschedule = reschedule;
    }

    @Override
    public final void run() {
        if (state.closed || job.currentTask != state) {
            return;
        }
        job.currentTask = null;
        state.closed = true;
        job.jobFinished((JobParameters) state.lock, reschedule);
    }
}
