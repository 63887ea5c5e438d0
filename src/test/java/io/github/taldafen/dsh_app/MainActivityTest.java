package io.github.taldafen.dsh_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Display;

import java.nio.ByteBuffer;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;

import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;
import unnamed.MethodCall;
import unnamed.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        FlutterEngineCache.getInstance().put("dsh-main", null);
        MainActivity.refreshRateMode = "auto";
    }

    private static void setRefreshRateMode(String mode) {
        FlutterEngineCache.getInstance().get("dsh-main").getDartExecutor().send("dsh/host",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("setRefreshRateMode", Map.of("mode", mode))), bytes -> { });
    }

    @Test
    public void launchAttachesTheAppEngineWhosePluginsAnswer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = FlutterEngineCache.getInstance().get("dsh-main");
        assertNotNull(engine);
        Object[] reply = new Object[1];
        engine.getDartExecutor().send("dsh/usage",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("device", null)),
                bytes -> reply[0] = bytes);
        Map<?, ?> device = (Map<?, ?>) StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]);
        assertEquals("android", device.get("rom"));
    }

    @Test
    public void displayModeIsTheFastestAtTheSameSizeUnlessSystemOrPaused() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                new Display.Mode(1, 1080, 2400, 60f),
                new Display.Mode(2, 1080, 2400, 120f),
                new Display.Mode(3, 720, 1600, 144f));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Display.Mode current = activity.getWindowManager().getDefaultDisplay().getMode();
        int fastest = current.getPhysicalWidth() == 1080 ? 2 : current.getModeId();
        assertEquals(fastest, activity.getWindow().getAttributes().preferredDisplayModeId);

        controller.pause();
        assertEquals(0, activity.getWindow().getAttributes().preferredDisplayModeId);

        // The Dart side's display setting comes on dsh/host.
        setRefreshRateMode("max");
        assertEquals(fastest, activity.getWindow().getAttributes().preferredDisplayModeId);

        setRefreshRateMode("system");
        controller.resume();
        assertEquals(0, activity.getWindow().getAttributes().preferredDisplayModeId);
    }
}
