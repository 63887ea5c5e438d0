package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import io.github.muntashirakon.adb.LocalAdbd;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;

/** D2: connecting the privileged channel by Shizuku, adb and root, and the probe of the server. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegedConnectTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalAdbd adbd;

    @After
    public void stopDevice() {
        if (adbd != null) adbd.stop();
        System.clearProperty("adbd.system.bin");
    }

    @Test
    public void shizukuChannelIsProbedByTheServerCodeAndSpeaksMux() throws Exception {
        ShizukuService.start(context).allowPermission(true);
        BackgroundControl control = Controls.fresh(context);

        PrivilegedChannel channel = Controls.offMain(() -> control.connect("shizuku", null, () -> true));

        assertNotNull(channel);
        assertTrue(channel.alive());
        // The server offered the multiplexed session, so three background requests may run.
        assertEquals(3, channel.getBackgroundLimit());
        Bundle probe = new Bundle();
        probe.putString("op", "probe");
        Bundle reply = Controls.offMain(() -> channel.execute(probe));
        assertEquals(true, reply.get("ok"));
        assertEquals("dsh-vdisplay-9", reply.getString("revision"));
        assertEquals(Process.myUid(), reply.getInt("uid"));
        assertEquals(1, reply.getInt("ownerScopeVersion"));
    }

    @Test
    public void shizukuWithoutPermissionIsRefused() throws Exception {
        ShizukuService.start(context).allowPermission(false);
        BackgroundControl control = Controls.fresh(context);

        PrivilegedChannel channel = Controls.offMain(() -> control.connect("shizuku", null, () -> true));

        assertNull(channel);
        assertEquals("permissionDenied", control.getShizuku$android_app_arm64Release().getConnectReasonCode());
    }

    @Test
    public void adbConnectStartsTheServerCommandOnThePairedDevice() throws Exception {
        adbd = LocalAdbd.start("482913");
        // The device's /system/bin: its app_process only records the command line it was given.
        File system = Files.createTempDirectory("system-bin").toFile();
        File started = new File(system, "started");
        File appProcess = new File(system, "app_process");
        Files.write(appProcess.toPath(), ("#!/bin/sh\necho \"$CLASSPATH $@\" > " + started + "\n").getBytes(StandardCharsets.UTF_8));
        appProcess.setExecutable(true);
        System.setProperty("adbd.system.bin", system.getPath());
        BackgroundControl control = Controls.fresh(context);
        control.adbStartPairing();
        control.adbPair("482913", null);

        Map<String, Object> result = Controls.offMain(() -> control.adbConnect(adbd.connectPort, () -> true));

        // The command ran, but no server answered the probe on its output: not connected.
        assertEquals(false, result.get("ok"));
        assertEquals(context.getString(2131623969), result.get("reason"));
        String command = new String(Files.readAllBytes(started.toPath()), StandardCharsets.UTF_8);
        assertTrue(command, command.contains(context.getApplicationInfo().sourceDir));
        assertTrue(command, command.contains("/system/bin io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayMain"));
    }

    @Test
    public void adbConnectWithoutPairingReportsIt() throws Exception {
        adbd = LocalAdbd.start("482913");
        BackgroundControl control = Controls.fresh(context);

        Map<String, Object> result = Controls.offMain(() -> control.adbConnect(adbd.connectPort, () -> true));

        assertEquals(false, result.get("ok"));
        assertEquals(context.getString(2131623971), result.get("reason"));
    }

    /** Needs stubs/bin first on PATH and SU_POLICY naming a file: the root manager's answer. */
    @Test
    public void aRefusedRootIsReportedAsAStartFailure() throws Exception {
        String policy = System.getenv("SU_POLICY");
        assumeNotNull(policy);
        Files.write(new File(policy).toPath(), "deny".getBytes(StandardCharsets.UTF_8));
        BackgroundControl control = Controls.fresh(context);

        PrivilegedChannel channel = Controls.offMain(() -> control.connect("root", null, () -> true));

        assertNull(channel);
        RootStatus status = control.getRoot().status$android_app_arm64Release();
        assertEquals(false, status.getConnected());
        assertEquals("rootStartFailed", status.getReasonCode());
    }
}
