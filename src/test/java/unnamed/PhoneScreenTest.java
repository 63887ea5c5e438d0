package unnamed;

import static org.junit.Assert.assertEquals;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.phone.a11y.DeviceScreen;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** C2: reading the screen through the accessibility service, from dsh/phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceScreen.Screenshots.class, DeviceScreen.HardwareBitmaps.class})
public class PhoneScreenTest {
    private ChannelTester dart;
    private ServiceController<PhoneA11yService> a11y;

    @Before
    public void setUp() {
        PhoneControl.instance = null;
        CompanionScreenBridge.storeInstance = null;
        dart = new ChannelTester();
    }

    @After
    public void tearDown() {
        if (a11y != null) {
            a11y.destroy();
        }
    }

    /** The user turns the accessibility service on; the system connects it while a notes app is in front. */
    private void serviceShowsNotes() {
        a11y = Robolectric.buildService(PhoneA11yService.class).create();
        a11y.get().onServiceConnected();
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName("com.example.notes");
        root.setText("Lunch at noon");
        root.setVisibleToUser(true);
        Shadows.shadowOf(a11y.get()).setRootInActiveWindow(root);
    }

    @Test
    public void testScreenReadsTheAppInFrontOnceTheServiceIsOnAndPhoneControlToo() {
        assertEquals("disabled", ((Map) dart.call("dsh/phone", "testScreen", null)).get("errorCode"));
        dart.call("dsh/phone", "setEnabled", Map.of("enabled", true));
        assertEquals("unavailable", ((Map) dart.call("dsh/phone", "testScreen", null)).get("errorCode"));

        serviceShowsNotes();
        Map read = (Map) dart.call("dsh/phone", "testScreen", null);
        assertEquals(true, read.get("ok"));
        assertEquals("com.example.notes", read.get("packageName"));
        assertEquals(1, read.get("nodes"));
    }

    /** A resident companion with vision on samples the screen: its text, and the screenshot as a JPEG. */
    private Map sample() {
        dart.call("dsh/phone", "companionScreenState", Map.of("", "configure", "enabled", true,
                "vision_enabled", true, "vision_selection", Map.of("provider", "p", "model", "m"), "vision_host", "desk"));
        Map state = (Map) dart.call("dsh/phone", "companionScreenState", Map.of("", "resident", "active", true));
        Map sample = (Map) dart.call("dsh/phone", "companionScreenSample", Map.of("image", true, "generation", state.get("generation")));
        assertEquals("observed", sample.get("status"));
        assertEquals("Lunch at noon", sample.get("text"));
        return sample;
    }

    @Test
    public void aCompanionSampleWithAnImageBringsTheScreenshot() throws IOException {
        Activity notes = Robolectric.buildActivity(Activity.class).setup().get();
        notes.getWindow().getDecorView().setBackgroundColor(Color.rgb(30, 120, 200));
        dart.call("dsh/phone", "setEnabled", Map.of("enabled", true));
        serviceShowsNotes();
        Map sample = sample();

        assertEquals("ok", sample.get("image_status"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream((byte[]) sample.get("image")));
        Rect display = notes.getWindowManager().getMaximumWindowMetrics().getBounds();
        assertEquals(display.width(), image.getWidth());
        assertEquals(display.height(), image.getHeight());
        // The notes window, drawn last, fills the middle of the display.
        int middle = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        assertEquals(200, middle & 0xff, 8);
    }

    @Test
    public void aCompanionSampleAnswersEvenWhenTheScreenshotFails() {
        dart.call("dsh/phone", "setEnabled", Map.of("enabled", true));
        serviceShowsNotes();
        Shadows.shadowOf(a11y.get()).setTakeScreenshotErrorCode(AccessibilityService.ERROR_TAKE_SCREENSHOT_INTERNAL_ERROR);
        Map sample = sample();
        assertEquals("capture_failed", sample.get("image_status"));
        assertEquals(null, sample.get("image"));
    }
}
