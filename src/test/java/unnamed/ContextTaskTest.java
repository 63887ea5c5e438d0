package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch policy that MainActivity starts once per process (ContextTask kind 2). */
@RunWith(RobolectricTestRunner.class)
public class ContextTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void newProcess() {
        FlutterEngineCache.getInstance().put("dsh-main", null);
        DshRuntime.instance = null;
        LaunchFlags.policyStarted = false;
        LaunchFlags.autoStarted = null;
    }

    /** The user installs the runtime from the app, then opens the app again in a new process. */
    private void installThenRelaunch(boolean autoStart) {
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.auto_start_local", autoStart).commit();
        ChannelTester dart = new ChannelTester();
        // On this launch the runtime is not installed yet, so nothing starts.
        ChannelTester.await(() -> LaunchFlags.autoStarted != null);
        assertEquals(Boolean.FALSE, LaunchFlags.autoStarted);
        assertNull(dart.call("dsh/runtime", "install", null));
        assertEquals("installed", ((Map) dart.call("dsh/runtime", "getStatus", null)).get("phase"));
        while (shadowOf(app).getNextStartedService() != null) {
            // the install's own intents
        }
        newProcess();
        new ChannelTester();
        ChannelTester.await(() -> LaunchFlags.autoStarted != null);
    }

    @Test
    public void launchPolicyStartsAnInstalledRuntimeWhenAutoStartIsOn() {
        installThenRelaunch(true);
        assertEquals(Boolean.TRUE, LaunchFlags.autoStarted);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.START", started.getAction());
    }

    @Test
    public void launchPolicyLeavesTheRuntimeAloneWhenAutoStartIsOff() {
        installThenRelaunch(false);
        assertEquals(Boolean.FALSE, LaunchFlags.autoStarted);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
