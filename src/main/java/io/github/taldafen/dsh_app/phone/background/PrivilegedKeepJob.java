/*
 * Runs a JobScheduler job that restores a kept privileged channel in the background. Receiver
 * reacts to boot completion and package replacement by calling Companion.schedule, which reads the
 * stored "keptMode" through wanted and schedules nothing when it is "off". When the job starts, a
 * daemon thread checks wanted again, ensures the accessibility service and waits on the
 * BackgroundControl restore future. It reports jobFinished without a reschedule in every case.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Objects;
import java.util.concurrent.Future;

import io.github.taldafen.dsh_app.phone.a11y.A11yKeeper;
import unnamed.PhoneControl;
import unnamed.PlatformHelpers;

public final class PrivilegedKeepJob extends android.app.job.JobService {

    /**
     * A fixed job id lets cancel remove what schedule created, and scheduling again under the same
     * id replaces the pending job.
     */
    private static final int JOB_ID = 1146308688;
    public static final Companion Companion = new Companion();

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning true tells the scheduler the work goes on in the worker thread, which must
        // call jobFinished itself; restoreKeptChannel does so in its finally block.
        Thread worker = new Thread(() -> restoreKeptChannel(this, params), "dsh-privileged-boot");
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no reschedule; the worker thread is not interrupted here.
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns "off" below Android 14 or when PhoneControl is disabled; otherwise the stored
         * mode, with null or any value outside MODES treated as "off".
         */
        private final String wanted(Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || !PhoneControl.Companion.isEnabled(context)) return "off";
            String mode = context.getSharedPreferences("phone-privileged-keep", Context.MODE_PRIVATE).getString("keptMode", "off");
            if (mode == null) mode = "off";
            return PrivilegedKeepState.Companion.getMODES().contains(mode) ? mode : "off";
        }

        public final void schedule(Context context) {
            String mode = wanted(context);
            if (Objects.equals(mode, "off")) return;
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new android.content.ComponentName(context, PrivilegedKeepJob.class));
            if (Objects.equals(mode, "adb")) {
                // For "adb", a network request is attached through PlatformHelpers.requireNetwork,
                // so the job waits for a matching network.
                PlatformHelpers.requireNetwork(builder, new android.net.NetworkRequest.Builder().addTransportType(1).build());
            }
            // A scheduler failure is swallowed: nothing is scheduled and the caller is not told.
            try {
                context.getSystemService(android.app.job.JobScheduler.class).schedule(builder.build());
            } catch (Throwable ignored) {
            }
        }

        public final void cancel(Context context) {
            try {
                context.getSystemService(android.app.job.JobScheduler.class).cancel(JOB_ID);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void restoreKeptChannel(PrivilegedKeepJob job, JobParameters params) {
        try {
            // The mode is checked again because the preference or platform state may have changed
            // since scheduling.
            if (!Objects.equals(Companion.wanted(job.getApplicationContext()), "off")) {
                A11yKeeper.INSTANCE.ensureAccessibilityService(job.getApplicationContext());
                BackgroundControl control = BackgroundControl.Companion.get(job.getApplicationContext());
                Future<PrivilegedChannel> future = control.restoreKeptChannel();
                // A null future means there is nothing to wait for; get blocks this worker thread,
                // and its exceptions are swallowed below.
                if (future != null) {
                    future.get();
                }
            }
        } catch (Exception e) {
        } finally {
            job.jobFinished(params, false);
        }
    }

    public static final class Receiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored; the receiver only schedules the job and does no restore
            // work itself.
            if (!Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED") &&
                !Objects.equals(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
                return;
            }
            PrivilegedKeepJob.Companion.schedule(context);
        }
    }
}
