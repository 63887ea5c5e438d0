package io.github.taldafen.dsh_app.phone.a11y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** D7: after an update, the keeper puts the accessibility service back into the enabled list. */
@RunWith(RobolectricTestRunner.class)
public class A11yKeeperTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private String enabledAfterUpdate() throws InterruptedException {
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The receiver works on its own thread until it finishes the broadcast: once that thread
        // has ended, all that the keeper writes is there.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("dsh-a11y-keeper")) thread.join();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    @Test
    public void theServiceIsEnabledAgainAfterAnUpdate() throws Exception {
        shadowOf(context).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, null);

        String enabled = enabledAfterUpdate();

        assertEquals("io.github.taldafen.dsh_app/io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService", enabled);
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED));
    }

    @Test
    public void withoutTheSecureSettingsGrantNothingIsWritten() throws Exception {
        shadowOf(context).denyPermissions("android.permission.WRITE_SECURE_SETTINGS");

        assertNull(enabledAfterUpdate());
    }
}
