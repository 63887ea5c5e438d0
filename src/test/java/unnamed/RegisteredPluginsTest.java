package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plug-ins FlutterEngineHolder registers that had no file: the launcher icon and the status channels. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredPluginsTest {
    private Application app;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The icon probe is taken only in debuggable builds.
        app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        dart = new ChannelTester();
    }

    @Test
    public void launcherIconStateAnswersTheIconInEffectAndTheChoices() {
        Map<?, ?> state = (Map<?, ?>) dart.call("dsh/launcher_icon", "state", null);
        assertEquals("mist", state.get("current"));
        assertEquals(List.of("mist", "night", "frost"), state.get("mask"));
        assertTrue(dart.call("dsh/launcher_icon", "set", Map.of("", "nowhere")) instanceof FlutterException);
    }

    @Test
    public void theIconProbeBroadcastForwardsStateToTheLauncherIconHandler() {
        Intent probe = new Intent(MethodChannelHandler.ICON_PROBE_ACTION).putExtra("cmd", "state").putExtra("seq", "p1");
        app.sendBroadcast(probe);
        ChannelTester.await(() -> ShadowLog.getLogsForTag(ProbeSession.TAG).stream().anyMatch(l -> l.msg.startsWith("p1 ok")));
        assertTrue(ShadowLog.getLogsForTag(ProbeSession.TAG).stream().anyMatch(l -> l.msg.startsWith("p1 queued")));
        assertTrue(ShadowLog.getLogsForTag(ProbeSession.TAG).stream().anyMatch(l -> l.msg.startsWith("p1 ok")));
    }

    @Test
    public void statusChannelsAnswerTheRuntimeAndTheCompanionStatus() {
        Map<?, ?> runtime = (Map<?, ?>) dart.call("dsh/runtime_status", "status", null);
        assertEquals(DshRuntime.RUN_TOKEN.getInstance(app).statusMap(), runtime);
        Map<?, ?> companion = (Map<?, ?>) dart.call("dsh/companion_status", "status", null);
        assertEquals(false, companion.get("running"));
    }
}
