package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
import unnamed.FlutterEngine;

/**
 * D2: connecting the privileged channel by Shizuku, adb and root from the dsh/phone calls; the probe
 * is answered by the project's own server (PrivilegedDisplayMain in the process that adbd or su starts,
 * PrivilegedDisplayService in the one Shizuku starts).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegedConnectTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalAdbd adbd;

    @After
    public void stopDevice() throws Exception {
        // Closing the channels ends the helper processes.
        BackgroundControl.Companion.get(context).setBackgroundMode("off", () -> true);
        if (adbd != null) adbd.stop();
        System.clearProperty("adbd.system.bin");
        new File(System.getenv("SU_POLICY")).delete();
    }

    private static Bundle probe(PrivilegedChannel channel) throws Exception {
        Bundle probe = new Bundle();
        probe.putString("op", "probe");
        Bundle reply = Controls.offMain(() -> channel.execute(probe));
        assertEquals(true, reply.get("ok"));
        assertEquals("dsh-vdisplay-9", reply.getString("revision"));
        assertEquals(1, reply.getInt("ownerScopeVersion"));
        return reply;
    }

    @Test
    public void shizukuConnectsOnceItsPermissionIsGiven() throws Exception {
        ShizukuService server = ShizukuService.start(context);
        FlutterEngine phone = Controls.phonePlugin(context);
        BackgroundControl control = BackgroundControl.Companion.get(context);

        Map<?, ?> status = (Map<?, ?>) Controls.call(phone, "setBackgroundMode", Map.of("mode", "shizuku"));
        assertEquals("shizuku", status.get("mode"));
        assertEquals(false, ((Map<?, ?>) status.get("shizuku")).get("granted"));
        assertEquals("permissionDenied", control.getShizuku$android_app_arm64Release().getConnectReasonCode());

        // The user allows it in Shizuku's dialog; the selected mode then connects.
        server.allowPermission(true);
        assertEquals(true, Controls.call(phone, "requestShizukuPermission", Map.of("provider", "shizuku")));
        Controls.await(() -> control.getShizuku$android_app_arm64Release().getConnectReasonCode() == null);

        PrivilegedChannel channel = Controls.offMain(() -> control.connect("shizuku", null, () -> true));
        // The server offered the multiplexed session, so three background requests may run.
        assertEquals(3, channel.getBackgroundLimit());
        assertEquals(Process.myUid(), probe(channel).getInt("uid"));
    }

    @Test
    public void adbConnectStartsTheServerOnThePairedDevice() throws Exception {
        adbd = LocalAdbd.start("482913");
        Controls.device(context);
        FlutterEngine phone = Controls.phonePlugin(context);
        Controls.call(phone, "adbStartPairing", null);
        Controls.call(phone, "adbPair", Map.of("code", "482913"));

        Map<?, ?> result = (Map<?, ?>) Controls.call(phone, "adbConnect", Map.of("port", adbd.connectPort));

        assertEquals(true, result.get("ok"));
        assertNull(result.get("reason"));
        PrivilegedChannel channel = BackgroundControl.Companion.get(context).getAdb().connect(null, null, () -> true);
        assertEquals(3, channel.getBackgroundLimit());
        // Answered by the server in adbd's shell, which runs as the shell user.
        assertEquals(2000, probe(channel).getInt("uid"));
    }

    @Test
    public void adbConnectWithoutPairingReportsIt() throws Exception {
        adbd = LocalAdbd.start("482913");
        FlutterEngine phone = Controls.phonePlugin(context);

        Map<?, ?> result = (Map<?, ?>) Controls.call(phone, "adbConnect", Map.of("port", adbd.connectPort));

        assertEquals(false, result.get("ok"));
        assertEquals(context.getString(2131623971), result.get("reason"));
    }

    @Test
    public void prepareRootStartsTheServerAsRoot() throws Exception {
        Controls.device(context);
        FlutterEngine phone = Controls.phonePlugin(context);

        Map<?, ?> root = (Map<?, ?>) Controls.call(phone, "prepareRoot", null);

        assertEquals(true, root.get("connected"));
        assertEquals(true, root.get("available"));
        assertNull(root.get("reasonCode"));
        PrivilegedChannel channel = BackgroundControl.Companion.get(context).getRoot().connect();
        assertNotNull(channel);
        assertEquals(3, channel.getBackgroundLimit());
        assertEquals(0, probe(channel).getInt("uid"));
    }

    @Test
    public void aRefusedRootIsReportedAsAStartFailure() throws Exception {
        Files.write(new File(System.getenv("SU_POLICY")).toPath(), "deny".getBytes(StandardCharsets.UTF_8));
        Controls.device(context);
        FlutterEngine phone = Controls.phonePlugin(context);

        Map<?, ?> root = (Map<?, ?>) Controls.call(phone, "prepareRoot", null);

        assertEquals(false, root.get("connected"));
        assertEquals(false, root.get("available"));
        assertEquals("rootStartFailed", root.get("reasonCode"));
        assertNull(BackgroundControl.Companion.get(context).getRoot().connect());
    }
}
