package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.os.Build;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPluginTest {
    private Application app;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dart = new ChannelTester();
    }

    @Test
    public void deviceReportsVersionSdkAndNormalizedMakerAndModel() {
        ShadowBuild.setManufacturer("  Google ");
        ShadowBuild.setModel("Pixel 9");
        Map<?, ?> device = (Map<?, ?>) dart.call("dsh/usage", "device", null);
        assertEquals(Build.VERSION.SDK_INT, device.get("sdk"));
        assertEquals("google", device.get("maker"));
        assertEquals("pixel 9", device.get("model"));
        assertEquals("android", device.get("rom"));
        assertEquals("1.0", device.get("versionName"));
        assertTrue(((String) device.get("abi")).length() > 0);
    }

    @Test
    public void abnormalExitsKeepOwnCrashesAndAnrsAfterSince() {
        ShadowActivityManager activityManager = shadowOf(app.getSystemService(ActivityManager.class));
        int uid = app.getApplicationInfo().uid;
        activityManager.addApplicationExitInfo(exit(uid, ApplicationExitInfo.REASON_CRASH, 2000L));
        activityManager.addApplicationExitInfo(exit(uid, ApplicationExitInfo.REASON_ANR, 3000L));
        activityManager.addApplicationExitInfo(exit(uid, ApplicationExitInfo.REASON_LOW_MEMORY, 4000L));
        activityManager.addApplicationExitInfo(exit(uid, ApplicationExitInfo.REASON_CRASH, 500L));
        activityManager.addApplicationExitInfo(exit(uid + 1, ApplicationExitInfo.REASON_CRASH, 5000L));

        List<?> exits = (List<?>) dart.call("dsh/usage", "abnormalExits", 1000L);

        assertEquals(2, exits.size());
        assertTrue(exits.contains(List.of(2000L, "crash")));
        assertTrue(exits.contains(List.of(3000L, "anr")));
    }

    @Test
    public void abnormalExitsWithoutASinceAnswerAnEmptyList() {
        shadowOf(app.getSystemService(ActivityManager.class))
                .addApplicationExitInfo(exit(app.getApplicationInfo().uid, ApplicationExitInfo.REASON_CRASH, 2000L));
        assertEquals(List.of(), dart.call("dsh/usage", "abnormalExits", null));
    }

    private ApplicationExitInfo exit(int uid, int reason, long timestamp) {
        return ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(app.getPackageName()).setPackageUid(uid).setReason(reason).setTimestamp(timestamp).build();
    }
}
