package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkCapabilities;

import java.util.Map;
import java.util.concurrent.Future;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** D3: the kept mode is saved, survives a restart of the process, and is restored from there. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegedKeepTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theKeptModeIsRestoredAfterARestart() throws Exception {
        BackgroundControl control = Controls.fresh(context);
        control.clearKeepForMode$android_app_arm64Release("adb");
        Pair<PrivilegedKeepState.Ticket, String> change = control.changeKeep$android_app_arm64Release("adb", true);
        assertNotNull(change.getFirst());
        assertTrue(control.persistKeep$android_app_arm64Release(change.getFirst()));
        assertEquals("adb", context.getSharedPreferences(BackgroundControl.PREFS, 0).getString("keptMode", null));

        // After a reboot or an update the process starts again with a new controller.
        BackgroundControl restarted = Controls.fresh(context);
        assertTrue(restarted.getKeep$android_app_arm64Release().getEnabled());
        Future<PrivilegedChannel> restore = restarted.restoreKeptChannel();

        assertNotNull(restore);
        // No device is paired here, so the restore fails and is reported; the next try waits 5 s.
        assertNull(restore.get());
        Map<String, Object> keep = restarted.getKeep$android_app_arm64Release().map(true);
        assertEquals("adb", keep.get("mode"));
        assertEquals("failed", keep.get("phase"));
        assertEquals("connectFailed", keep.get("reasonCode"));
        assertNull(restarted.restoreKeptChannel());
    }

    @Test
    public void onlyTheSelectedModeCanBeKept() throws Exception {
        BackgroundControl control = Controls.fresh(context);
        control.clearKeepForMode$android_app_arm64Release("root");

        Pair<PrivilegedKeepState.Ticket, String> change = control.changeKeep$android_app_arm64Release("adb", true);

        assertNull(change.getFirst());
        assertEquals("modeMismatch", change.getSecond());
        Map<String, Object> failure = control.keepFailure$android_app_arm64Release(change.getSecond());
        assertEquals(false, failure.get("ok"));
        assertEquals(false, failure.get("enabled"));
    }

    @Test
    public void afterABootTheRestoreJobIsScheduledForTheKeptMode() {
        context.getSharedPreferences("dsh_phone", 0).edit().putBoolean("enabled", true).commit();
        context.getSharedPreferences(BackgroundControl.PREFS, 0).edit().putString("keptMode", "adb").commit();
        JobScheduler jobs = context.getSystemService(JobScheduler.class);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        JobInfo job = jobs.getPendingJob(1146308688);
        assertEquals(PrivilegedKeepJob.class.getName(), job.getService().getClassName());
        // In adb mode the job waits for Wi-Fi.
        assertTrue(job.getRequiredNetwork().hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
    }

    @Test
    public void noJobWhenPhoneControlIsOff() {
        context.getSharedPreferences(BackgroundControl.PREFS, 0).edit().putString("keptMode", "root").commit();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertNull(context.getSystemService(JobScheduler.class).getPendingJob(1146308688));
    }

    @Test
    public void nothingIsRestoredWhenNothingIsKept() throws Exception {
        assertNull(Controls.fresh(context).restoreKeptChannel());
    }
}
