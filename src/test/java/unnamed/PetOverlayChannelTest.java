package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C7: the pet overlay's channel (AppSettingsPlugin, its name blanked in the source) as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class PetOverlayChannelTest {
    private static final String CHANNEL = "";
    private Application app;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The controller is a process-wide object; each test starts it on its own application.
        PetOverlayController.started = false;
        dart = new ChannelTester(app, new AppSettingsPlugin());
    }

    private static Map args(Object... pairs) {
        Map map = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void enablingThroughTheChannelIsStoredAndReported() {
        Map before = (Map) dart.call(CHANNEL, "status", null);
        assertEquals(Boolean.FALSE, before.get("enabled"));
        Map after = (Map) dart.call(CHANNEL, "setEnabled", args("enabled", true));
        assertEquals(Boolean.TRUE, after.get("enabled"));
        assertTrue(app.getSharedPreferences("", 0).getBoolean("enabled", false));
        Map always = (Map) dart.call(CHANNEL, "setAlwaysShow", args("on", true));
        assertEquals(Boolean.TRUE, always.get("alwaysShow"));
    }

    @Test
    public void aReplacedSessionIsRefused() {
        ChannelTester newer = new ChannelTester(app, new AppSettingsPlugin());
        Object stale = dart.call(CHANNEL, "status", null);
        assertTrue(stale instanceof FlutterException);
        assertEquals("overlay_detached", ((FlutterException) stale).code);
        assertTrue(newer.call(CHANNEL, "status", null) instanceof Map);
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        // Flutter answers an unhandled method with an empty reply.
        Object[] reply = dart.send(CHANNEL, "noSuchMethod", null);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        assertEquals(null, reply[0]);
    }
}
