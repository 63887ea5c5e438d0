/*
 * Runs reminder jobs and reschedules reminders after system events. onStartJob closes any earlier
 * TaskState2 and stores a new one as currentTask. It then gives that task and this service to the
 * background executor through DispatchRunnable; onStopJob closes the current task and clears it.
 * The nested Receiver reacts to a fixed set of system broadcasts by calling
 * ReminderScheduler.scheduleAll.
 */
package io.github.taldafen.dsh_app.companion;

import android.app.AlarmManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import unnamed.BackgroundExecutor;
import unnamed.CollectionUtils;
import unnamed.DispatchRunnable;
import unnamed.ArrayOps;
import unnamed.ReminderScheduler;
import unnamed.TaskState2;

/** Job service that runs reminder work on the background executor. */
public final class CompanionReminderJob extends JobService {
    public static final int INIT_MARKER;
    /**
     * Volatile so a write here is visible to other threads; null when no job is active.
     */
    public volatile TaskState2 currentTask;
    /**
     * Bound to the main looper, so runnables posted to it run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    static {
        INIT_MARKER = 0;
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        params.getClass();
        TaskState2 active = currentTask;
        // Only one task is tracked at a time, so a new start marks the previous one closed instead
        // of leaving two current tasks.
        if (active != null) active.closed = true;
        TaskState2 task = new TaskState2(params);
        currentTask = task;
        BackgroundExecutor.executor.execute(new DispatchRunnable(task, this, 24));
        // True tells JobScheduler the work goes on asynchronously after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        params.getClass();
        TaskState2 active = currentTask;
        if (active != null) active.closed = true;
        currentTask = null;
        // True asks JobScheduler to reschedule the stopped job.
        return true;
    }

    /** Reschedules reminders after boot, app updates, clock changes and exact-alarm permission changes. */
    public static final class Receiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            context.getClass();
            intent.getClass();
            // Any other action, null included, returns without rescheduling.
            if (!CollectionUtils.contains(ArrayOps.asList(new String[]{
                    Intent.ACTION_BOOT_COMPLETED,
                    Intent.ACTION_MY_PACKAGE_REPLACED,
                    Intent.ACTION_TIME_CHANGED,
                    Intent.ACTION_TIMEZONE_CHANGED,
                    AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED
            }), intent.getAction())) return;
            try {
                int marker = CompanionReminderJob.INIT_MARKER;
                // Exceptions are swallowed, so a failed reschedule does not crash the receiver.
                ReminderScheduler.scheduleAll(context);
            } catch (
                    Exception e) {
            }
        }
    }
}
