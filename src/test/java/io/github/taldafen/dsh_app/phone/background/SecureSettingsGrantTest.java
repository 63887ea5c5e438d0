package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;
import unnamed.FlutterEngine;

/** D7: granting WRITE_SECURE_SETTINGS to the app through the privileged channel. */
@RunWith(RobolectricTestRunner.class)
public class SecureSettingsGrantTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void grantsThroughShizukuWhenItIsAllowed() throws Exception {
        ShizukuService.start(context).allowPermission(true);
        FlutterEngine phone = Controls.phonePlugin(context);

        Map<?, ?> result = (Map<?, ?>) Controls.call(phone, "grantSecureSettings", null);

        assertEquals("shizuku", result.get("path"));
        // The server granted it in the package manager; Robolectric's checkSelfPermission keeps
        // its own list, so the app does not see the grant yet, and says so.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        int index = java.util.Arrays.asList(info.requestedPermissions).indexOf(SecureSettingsGrant.PERMISSION);
        assertTrue((info.requestedPermissionsFlags[index] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
        assertEquals(false, result.get("ok"));
        assertEquals(context.getString(2131623938), result.get("reason"));
    }

    @Test
    public void withoutAnyPrivilegedPathTheManualCommandIsGiven() throws Exception {
        ShizukuService.start(context).exit();
        FlutterEngine phone = Controls.phonePlugin(context);
        rikka.shizuku.Shizuku.onBinderReceived(null, context.getPackageName());

        Map<?, ?> result = (Map<?, ?>) Controls.call(phone, "grantSecureSettings", null);

        assertEquals("setup", result.get("path"));
        assertEquals(false, result.get("ok"));
        assertEquals("adb shell pm grant io.github.taldafen.dsh_app android.permission.WRITE_SECURE_SETTINGS",
                result.get("command"));
    }
}
