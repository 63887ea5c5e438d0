package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkCapabilities;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;

/** D3: the kept mode is saved from the channel, survives a restart of the process, and is restored from there. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegedKeepTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Closing the channels ends the helper processes.
        BackgroundControl.Companion.get(context).setBackgroundMode("off", () -> true);
        FlutterEngineCache.getInstance().put("dsh-main", null);
        System.clearProperty("adbd.system.bin");
    }

    /** The user turns phone control on, on dsh/phone of MainActivity's engine. */
    private FlutterEngine phoneControlOn() throws Exception {
        FlutterEngine phone = Controls.phonePlugin(context);
        assertEquals(true, Controls.call(phone, "setEnabled", Map.of("enabled", true)));
        return phone;
    }

    @Test
    public void theKeptModeIsRestoredByTheJobAfterABoot() throws Exception {
        DeviceAppProcess.install(context);
        FlutterEngine phone = phoneControlOn();
        Map<?, ?> selected = (Map<?, ?>) Controls.call(phone, "setBackgroundMode", Map.of("mode", "root"));
        assertEquals(true, ((Map<?, ?>) selected.get("root")).get("connected"));

        assertEquals(true, Controls.call(phone, "setBackgroundKeep", Map.of("mode", "root", "enabled", true)));
        assertEquals("root", context.getSharedPreferences(BackgroundControl.PREFS, 0).getString("keptMode", null));

        // The device restarts: the old helper is gone, the process starts with a new controller.
        BackgroundControl.Companion.get(context).getRoot().disconnect();
        BackgroundControl restarted = Controls.fresh(context);
        assertEquals("idle", restarted.getKeep$android_app_arm64Release().map(true).get("phase"));
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(1146308688);
        assertEquals(PrivilegedKeepJob.class.getName(), job.getService().getClassName());
        PrivilegedKeepJob service = Robolectric.setupService(PrivilegedKeepJob.class);

        assertTrue(service.onStartJob(null));
        Controls.await(() -> shadowOf(service).getIsJobFinished());

        Map<String, Object> keep = restarted.getKeep$android_app_arm64Release().map(true);
        assertEquals("root", keep.get("mode"));
        assertEquals("connected", keep.get("phase"));
        assertEquals(true, restarted.getRoot().status$android_app_arm64Release().getConnected());
    }

    @Test
    public void onResumeAKeptAdbChannelThatCannotConnectIsReported() throws Exception {
        // What a previous run saved: adb selected and kept, but no device is paired now.
        context.getSharedPreferences(BackgroundControl.PREFS, 0).edit()
                .putString("mode", "adb").putString("keptMode", "adb").putBoolean("saved", true).commit();
        BackgroundControl control = Controls.fresh(context);
        unnamed.PhoneControl.instance = null;

        Robolectric.buildActivity(MainActivity.class).setup();
        Controls.await(() -> "failed".equals(control.getKeep$android_app_arm64Release().map(true).get("phase")));

        Map<String, Object> keep = control.getKeep$android_app_arm64Release().map(true);
        assertEquals("adb", keep.get("mode"));
        assertEquals("failed", keep.get("phase"));
        assertEquals("connectFailed", keep.get("reasonCode"));
        // The next try waits 5 s.
        assertNull(control.restoreKeptChannel());
    }

    @Test
    public void onlyTheSelectedModeCanBeKept() throws Exception {
        FlutterEngine phone = Controls.phonePlugin(context);
        Controls.call(phone, "setBackgroundMode", Map.of("mode", "off"));

        Map<?, ?> failure = (Map<?, ?>) Controls.call(phone, "setBackgroundKeep", Map.of("mode", "adb", "enabled", true));

        assertEquals(false, failure.get("ok"));
        assertEquals(false, failure.get("enabled"));
        assertEquals("modeMismatch", failure.get("reasonCode"));
        assertNull(context.getSharedPreferences(BackgroundControl.PREFS, 0).getString("keptMode", null));
    }

    @Test
    public void afterABootTheRestoreJobIsScheduledForTheKeptMode() throws Exception {
        phoneControlOn();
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
}
