package io.github.taldafen.dsh_app.update.privileged;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An adb self-update (dsh/update installPrivileged) on a device the user never paired the app with. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelfUpdateHost.DescriptorLinux.class, SelfUpdateHost.SignedArchives.class})
public class PrivilegedSelfUpdaterTest {
    @Test
    public void aTransportThatIsNotPairedIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SelfUpdateHost device = new SelfUpdateHost(app, false);
        try {
            File apk = SelfUpdateHost.apk(app, "update-2.apk");
            Map<?, ?> receipt = (Map<?, ?>) SelfUpdateHost.call("dsh/update", "installPrivileged", Map.of("path", apk.getPath(),
                    "sha256", SelfUpdateHost.sha256(apk), "versionCode", 2, "backend", "adb", "port", device.adbd.connectPort));
            assertEquals(String.valueOf(receipt), "adbNotPaired", receipt.get("errorCode"));
            assertEquals(false, receipt.get("submitted"));
            // Nothing of the refused update is left behind in the cache.
            String[] left = app.getCacheDir().list((dir, name) -> name.startsWith("dsh-self-update-"));
            assertEquals(0, left.length);
        } finally {
            device.close();
        }
    }
}
