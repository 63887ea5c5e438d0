package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import io.github.taldafen.dsh_app.update.privileged.SelfUpdateHost;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * E3: "installPrivileged" by adb, from the channel call to the package manager's answer on the other
 * side of the stand-in adbd, with APKs built for the purpose (v1-signed, version 2 and version 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelfUpdateHost.DescriptorLinux.class, SelfUpdateHost.SignedArchives.class})
public class SelfUpdatePrivilegedInstallTest {
    private Application app;
    private ChannelTester dart;
    private SelfUpdateHost device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new SelfUpdateHost(app);
        SelfUpdatePlugin plugin = new SelfUpdatePlugin();
        dart = new ChannelTester(app, plugin);
        plugin.activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void aNewerBuildIsConfirmedAndInstalledThroughAdb() throws Exception {
        Object[] reply = dart.send("dsh/update", "installPrivileged", args(SelfUpdateHost.apk(app, "update-2.apk"), 2));
        // The worker asks the user; the install goes out once confirmed.
        ChannelTester.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirmation shown", dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);

        Map<?, ?> receipt = (Map<?, ?>) ChannelTester.decode(reply);
        assertEquals("success", receipt.get("status"));
        assertEquals(true, receipt.get("submitted"));
        assertEquals(false, receipt.get("outcomeUnknown"));
        // Until the new build is seen installed, the recorded install stays open.
        assertEquals("unknown", ((Map<?, ?>) dart.call("dsh/update", "reconcileSelfUpdate", null)).get("state"));
    }

    @Test
    public void aBuildThatIsNotNewerIsRefusedBeforeAnythingIsSent() throws Exception {
        Map<?, ?> receipt = (Map<?, ?>) dart.call("dsh/update", "installPrivileged", args(SelfUpdateHost.apk(app, "update-1.apk"), 1));
        assertEquals("failure", receipt.get("status"));
        assertEquals("notNewer", receipt.get("errorCode"));
        assertEquals(false, receipt.get("submitted"));
        assertEquals("none", ((Map<?, ?>) dart.call("dsh/update", "reconcileSelfUpdate", null)).get("state"));
    }

    private Map<String, Object> args(File apk, long versionCode) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("path", apk.getPath());
        args.put("sha256", SelfUpdateHost.sha256(apk));
        args.put("versionCode", versionCode);
        args.put("backend", "adb");
        args.put("port", device.adbd.connectPort);
        return args;
    }
}
