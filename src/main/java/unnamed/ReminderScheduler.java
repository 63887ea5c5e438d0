package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import io.github.taldafen.dsh_app.companion.CompanionReminderJob;

/**
 * Queues the reminder job, which walks the due reminders of this installation and arms, moves or
 * cancels their alarms.
 */
public final class ReminderScheduler {
    public static final int JOB_ID = 1129270609;

    private ReminderScheduler() {
    }

    /** True when the job was queued; a queued job replaces one still pending. */
    public static boolean schedule(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, CompanionReminderJob.class))
                .setOverrideDeadline(0L)
                .build();
        return scheduler.schedule(job) == JobScheduler.RESULT_SUCCESS;
    }

    /** After a reboot, an update or a clock change every alarm is armed again through the job. */
    public static void scheduleAll(Context context) {
        schedule(context);
    }
}
