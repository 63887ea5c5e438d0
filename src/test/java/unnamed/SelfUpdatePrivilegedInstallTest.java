package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;

import io.github.taldafen.dsh_app.update.privileged.SelfUpdateHost;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import rikka.shizuku.server.ShizukuService;

/**
 * E3: "installPrivileged" by adb and by Shizuku, from the channel call to the package manager's answer
 * on the device (through the stand-in adbd, or the Shizuku user service in its own process), with
 * APKs built for the purpose (v1-signed, version 2 and version 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelfUpdateHost.DescriptorLinux.class, SelfUpdateHost.SignedArchives.class, SelfUpdateHost.ParcelledDescriptors.class})
public class SelfUpdatePrivilegedInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChannelTester dart;
    private SelfUpdateHost device;

    @Before
    public void setUp() throws Exception {
        device = new SelfUpdateHost(app);
        dart = new ChannelTester();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
        ShizukuService.stop();
    }

    /** Sends installPrivileged, confirms it as the user does, and returns the receipt. */
    private Map<?, ?> confirmedInstall(String backend) throws Exception {
        Object[] reply = dart.send("dsh/update", "installPrivileged", args(SelfUpdateHost.apk(app, "update-2.apk"), 2, backend));
        // The worker asks the user; the install goes out once confirmed.
        long deadline = System.currentTimeMillis() + 30_000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && reply[0] == ChannelTester.NO_REPLY && System.currentTimeMillis() < deadline) {
            ChannelTester.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || reply[0] != ChannelTester.NO_REPLY);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirmation shown: " + ChannelTester.decode(reply), dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        while (reply[0] == ChannelTester.NO_REPLY && System.currentTimeMillis() < deadline) {
            ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        }
        return (Map<?, ?>) ChannelTester.decode(reply);
    }

    @Test
    public void aNewerBuildIsConfirmedAndInstalledThroughAdb() throws Exception {
        Map<?, ?> receipt = confirmedInstall("adb");

        assertEquals(receipt.toString(), "success", receipt.get("status"));
        assertEquals(true, receipt.get("submitted"));
        assertEquals(false, receipt.get("outcomeUnknown"));
        // Until the new build is seen installed, the recorded install stays open.
        assertEquals("unknown", ((Map<?, ?>) dart.call("dsh/update", "reconcileSelfUpdate", null)).get("state"));
        // The package manager replaced the app with the APK it was given (Robolectric's does not).
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.setLongVersionCode(2);
        own.lastUpdateTime = 5000L;
        own.applicationInfo.sourceDir = SelfUpdateHost.apk(app, "update-2.apk").getPath();
        Map<?, ?> installed = (Map<?, ?>) dart.call("dsh/update", "reconcileSelfUpdate", null);
        assertEquals("installed", installed.get("state"));
        assertEquals(false, installed.get("canAcknowledge"));
    }

    @Test
    public void overShizukuTheUserServiceInstallsItAsTheShellUser() throws Exception {
        // Shizuku is installed and running, and the user allowed the app.
        PackageInfo shizuku = new PackageInfo();
        shizuku.packageName = "moe.shizuku.privileged.api";
        shadowOf(app.getPackageManager()).installPackage(shizuku);
        ShizukuService.start(app).allowPermission(true);

        Map<?, ?> receipt = confirmedInstall("shizuku");

        assertEquals(receipt.toString(), "success", receipt.get("status"));
        assertEquals(true, receipt.get("submitted"));
        Map<?, ?> status = (Map<?, ?>) dart.call("dsh/update", "privilegedInstallStatus", null);
        assertEquals(true, ((Map<?, ?>) status.get("shizuku")).get("granted"));
        assertEquals("pending", status.get("pending"));
    }

    @Test
    public void aBuildThatIsNotNewerIsRefusedBeforeAnythingIsSent() throws Exception {
        Map<?, ?> receipt = (Map<?, ?>) dart.call("dsh/update", "installPrivileged", args(SelfUpdateHost.apk(app, "update-1.apk"), 1, "adb"));
        assertEquals("failure", receipt.get("status"));
        assertEquals("notNewer", receipt.get("errorCode"));
        assertEquals(false, receipt.get("submitted"));
        assertEquals("none", ((Map<?, ?>) dart.call("dsh/update", "reconcileSelfUpdate", null)).get("state"));
    }

    private Map<String, Object> args(File apk, long versionCode, String backend) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("path", apk.getPath());
        args.put("sha256", SelfUpdateHost.sha256(apk));
        args.put("versionCode", versionCode);
        args.put("backend", backend);
        if (backend.equals("adb")) args.put("port", device.adbd.connectPort);
        return args;
    }
}
