package io.github.taldafen.dsh_app.update.privileged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What an adb self-update records, and how reconcile reads it once the package manager is done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelfUpdateHost.DescriptorLinux.class, SelfUpdateHost.SignedArchives.class})
public class PrivilegedSelfUpdaterTest {
    private Application app;
    private SelfUpdateHost device;
    private PrivilegedSelfUpdater updater;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new SelfUpdateHost(app);
        updater = new PrivilegedSelfUpdater(app);
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void anInstalledUpdateIsReconciledAsInstalledOnceThePackageIsReplaced() throws Exception {
        File apk = SelfUpdateHost.apk(app, "update-2.apk");
        Map<String, Object> receipt;
        try (PreparedSelfUpdate update = updater.prepare(apk.getPath(), SelfUpdateHost.sha256(apk), 2, "adb", device.adbd.connectPort)) {
            assertEquals(2000, update.getUid());
            receipt = updater.install(update);
            // A prepared update goes out once.
            try {
                updater.install(update);
                fail("installed twice");
            } catch (SelfUpdateException e) {
                assertTrue(e.getCode().equals("busy") || e.getCode().equals("invalidArguments"));
            }
        }
        assertEquals("success", receipt.get("status"));
        assertEquals("unknown", updater.reconcile().get("state"));

        // The package manager replaced the app with the APK it was given.
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.setLongVersionCode(2);
        own.lastUpdateTime = 5000L;
        own.applicationInfo.sourceDir = SelfUpdateHost.apk(app, "update-2.apk").getPath();
        assertEquals("installed", updater.reconcile().get("state"));
        assertEquals(false, updater.reconcile().get("canAcknowledge"));
    }

    @Test
    public void aTransportThatIsNotPairedIsRefused() throws Exception {
        new File(new File(app.getFilesDir(), "phone-adb"), "paired").delete();
        File apk = SelfUpdateHost.apk(app, "update-2.apk");
        try {
            updater.prepare(apk.getPath(), SelfUpdateHost.sha256(apk), 2, "adb", device.adbd.connectPort);
            fail("prepared without pairing");
        } catch (SelfUpdateException e) {
            assertEquals("adbNotPaired", e.getCode());
        }
        // Nothing of the refused update is left behind in the cache.
        String[] left = app.getCacheDir().list((dir, name) -> name.startsWith("dsh-self-update-"));
        assertEquals(0, left.length);
    }
}
