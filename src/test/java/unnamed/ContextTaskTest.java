package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch policy that MainActivity starts once per process (ContextTask kind 2). */
@RunWith(RobolectricTestRunner.class)
public class ContextTaskTest {
    @After
    public void tearDown() {
        DshRuntime.instance = null;
        LaunchFlags.autoStarted = null;
    }

    @Test
    public void launchPolicyStartsAnInstalledRuntimeWhenAutoStartIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.auto_start_local", true).commit();
        DshRuntime.RUN_TOKEN.getInstance(app).phase = PluginState.INSTALLED;

        new ContextTask(app, 2).run();

        assertEquals(Boolean.TRUE, LaunchFlags.autoStarted);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.START", started.getAction());
    }

    @Test
    public void launchPolicyLeavesTheRuntimeAloneWhenAutoStartIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.auto_start_local", false).commit();
        DshRuntime.RUN_TOKEN.getInstance(app).phase = PluginState.INSTALLED;

        new ContextTask(app, 2).run();

        assertEquals(Boolean.FALSE, LaunchFlags.autoStarted);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
