package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.DeviceAppProcess;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;

/**
 * D2: connecting the privileged channel by Shizuku, adb and root from the dsh/phone calls; the probe
 * is answered by the project's own server in the process the device starts for it (as the shell user
 * by Shizuku and in adbd's shell, as root by su).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegedConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChannelTester dart;
    private LocalAdbd adbd;

    @Before
    public void launch() throws Exception {
        DeviceAppProcess.install(app);
    }

    @After
    public void stopDevice() throws Exception {
        // Closing the channels ends the helper processes.
        BackgroundControl.Companion.get(app).setBackgroundMode("off", () -> true);
        if (adbd != null) adbd.stop();
        System.clearProperty("adbd.system.bin");
        new File(System.getenv("SU_POLICY")).delete();
        ShizukuService.stop();
    }

    private Map<?, ?> phone(String method, Object args) {
        return (Map<?, ?>) deviceCall(dart, method, args);
    }

    /** A dsh/phone call that may wait for the device to start a helper process (a few seconds). */
    static Object deviceCall(ChannelTester dart, String method, Object args) {
        Object[] reply = dart.send("dsh/phone", method, args);
        long deadline = System.currentTimeMillis() + 30_000;
        while (reply[0] == ChannelTester.NO_REPLY && System.currentTimeMillis() < deadline) {
            ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        }
        return ChannelTester.decode(reply);
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        Future<T> result = Executors.newSingleThreadExecutor().submit(call);
        long deadline = System.currentTimeMillis() + 20_000;
        while (!result.isDone() && System.currentTimeMillis() < deadline) ChannelTester.await(result::isDone);
        return result.get(1, TimeUnit.SECONDS);
    }

    /** What answers on the channel: the project's server, and the uid it runs as. */
    private static int probedUid(PrivilegedChannel channel) throws Exception {
        assertEquals(3, channel.getBackgroundLimit());
        Bundle probe = new Bundle();
        probe.putString("op", "probe");
        Bundle reply = offMain(() -> channel.execute(probe));
        assertEquals(true, reply.get("ok"));
        assertEquals("dsh-vdisplay-9", reply.getString("revision"));
        assertEquals(1, reply.getInt("ownerScopeVersion"));
        return reply.getInt("uid");
    }

    @Test
    public void shizukuConnectsOnceItsPermissionIsGiven() throws Exception {
        ShizukuService server = ShizukuService.start(app);
        dart = new ChannelTester();
        BackgroundControl control = BackgroundControl.Companion.get(app);

        Map<?, ?> status = phone("setBackgroundMode", Map.of("mode", "shizuku"));
        assertEquals("shizuku", status.get("mode"));
        assertEquals(false, ((Map<?, ?>) status.get("shizuku")).get("granted"));
        assertEquals("permissionDenied", control.getShizuku$android_app_arm64Release().getConnectReasonCode());

        // The user allows it in Shizuku's dialog; the selected mode then connects.
        server.allowPermission(true);
        assertEquals(true, deviceCall(dart, "requestShizukuPermission", Map.of("provider", "shizuku")));
        long deadline = System.currentTimeMillis() + 30_000;
        while (control.getShizuku$android_app_arm64Release().getConnectReasonCode() != null && System.currentTimeMillis() < deadline) {
            ChannelTester.await(() -> control.getShizuku$android_app_arm64Release().getConnectReasonCode() == null);
        }

        PrivilegedChannel channel = offMain(() -> control.connect("shizuku", null, () -> true));
        // The server offered the multiplexed session; it runs in Shizuku's process as the shell user.
        assertEquals(2000, probedUid(channel));
    }

    @Test
    public void adbConnectStartsTheServerOnThePairedDevice() throws Exception {
        adbd = LocalAdbd.start("482913");
        dart = new ChannelTester();
        phone("adbStartPairing", null);
        phone("adbPair", Map.of("code", "482913"));

        Map<?, ?> result = phone("adbConnect", Map.of("port", adbd.connectPort));

        assertEquals(true, result.get("ok"));
        assertNull(result.get("reason"));
        // Answered by the server in adbd's shell, which runs as the shell user.
        assertEquals(2000, probedUid(BackgroundControl.Companion.get(app).getAdb().connect(null, null, () -> true)));
    }

    @Test
    public void adbConnectWithoutPairingReportsIt() throws Exception {
        adbd = LocalAdbd.start("482913");
        dart = new ChannelTester();

        Map<?, ?> result = phone("adbConnect", Map.of("port", adbd.connectPort));

        assertEquals(false, result.get("ok"));
        assertEquals(app.getString(2131623971), result.get("reason"));
    }

    @Test
    public void prepareRootStartsTheServerAsRoot() throws Exception {
        dart = new ChannelTester();

        Map<?, ?> root = phone("prepareRoot", null);

        assertEquals(true, root.get("connected"));
        assertEquals(true, root.get("available"));
        assertNull(root.get("reasonCode"));
        PrivilegedChannel channel = BackgroundControl.Companion.get(app).getRoot().connect();
        assertNotNull(channel);
        assertEquals(0, probedUid(channel));
    }

    @Test
    public void aRefusedRootIsReportedAsAStartFailure() throws Exception {
        Files.write(new File(System.getenv("SU_POLICY")).toPath(), "deny".getBytes(StandardCharsets.UTF_8));
        dart = new ChannelTester();

        Map<?, ?> root = phone("prepareRoot", null);

        assertEquals(false, root.get("connected"));
        assertEquals(false, root.get("available"));
        assertEquals("rootStartFailed", root.get("reasonCode"));
        assertNull(BackgroundControl.Companion.get(app).getRoot().connect());
    }
}
