package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.DeviceAppProcess;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;

/**
 * D7: grantSecureSettings on dsh/phone grants WRITE_SECURE_SETTINGS to the app through the first
 * privileged path the device offers; the grant runs in the helper's process on the device, so the
 * app is told it ran but does not see it granted yet.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureSettingsGrantTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalAdbd adbd;

    @Before
    public void noShizuku() throws Exception {
        DeviceAppProcess.install(app);
        ShizukuService.stop();
    }

    @After
    public void stopDevice() {
        BackgroundControl.Companion.get(app).setBackgroundMode("off", () -> true);
        if (adbd != null) adbd.stop();
        System.clearProperty("adbd.system.bin");
        ShizukuService.stop();
    }

    @Test
    public void grantsThroughShizukuWhenItIsAllowed() {
        ShizukuService.start(app).allowPermission(true);

        Map<?, ?> result = (Map<?, ?>) PrivilegedConnectTest.deviceCall(new ChannelTester(), "grantSecureSettings", null);

        assertEquals(result.toString(), "shizuku", result.get("path"));
        assertEquals(false, result.get("ok"));
        assertEquals(app.getString(2131623938), result.get("reason"));
    }

    @Test
    public void withAdbPairedTheGrantTakesTheAdbPath() {
        adbd = LocalAdbd.start("482913");
        ChannelTester dart = new ChannelTester();
        dart.call("dsh/phone", "adbStartPairing", null);
        dart.call("dsh/phone", "adbPair", Map.of("code", "482913"));

        Map<?, ?> result = (Map<?, ?>) PrivilegedConnectTest.deviceCall(dart, "grantSecureSettings", null);

        assertEquals(result.toString(), "adb", result.get("path"));
        assertEquals(false, result.get("ok"));
        assertEquals(app.getString(2131623938), result.get("reason"));
    }

    @Test
    public void withoutAnyPrivilegedPathTheManualCommandIsGiven() {
        Map<?, ?> result = (Map<?, ?>) PrivilegedConnectTest.deviceCall(new ChannelTester(), "grantSecureSettings", null);

        assertEquals("setup", result.get("path"));
        assertEquals(false, result.get("ok"));
        assertEquals("adb shell pm grant io.github.taldafen.dsh_app android.permission.WRITE_SECURE_SETTINGS",
                result.get("command"));
    }
}
