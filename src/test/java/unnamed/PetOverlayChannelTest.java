package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import io.github.taldafen.dsh_app.pet.PetOverlayService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
        // No activity of the app is on screen here (an earlier test may have left its flags set).
        io.github.taldafen.dsh_app.MainActivity.isForeground = false;
        PetOverlayController.foregroundCount = 0;
        io.github.taldafen.dsh_app.pet.PetOverlayService.running = false;
        // Without the runtime's service the pet keeps its own foreground service.
        io.github.taldafen.dsh_app.runtime.DshService.isRunning = false;
        dart = new ChannelTester();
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
        // A new launch attaches the plug-ins to a new engine.
        ChannelTester newer = new ChannelTester();
        Object stale = dart.call(CHANNEL, "status", null);
        assertTrue(stale instanceof FlutterException);
        assertEquals("overlay_detached", ((FlutterException) stale).code);
        assertTrue(newer.call(CHANNEL, "status", null) instanceof Map);
    }

    /**
     * The Flutter app's assets with one pet pack (pet.json and an 8x8 sprite sheet), as the app's
     * APK carries them under flutter_assets: the host's asset manager gets them.
     */
    private void installPetPack() throws IOException {
        File apk = File.createTempFile("pets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/flutter_assets/assets/pets/tp/pet.json"));
            zip.write(("{\"schema\":1,\"id\":\"tp\",\"scale\":1,\"canvas\":{\"w\":8,\"h\":8},\"animations\":{\"idle\":"
                    + "{\"sheet\":\"s.png\",\"box\":{\"x\":0,\"y\":0,\"w\":8,\"h\":8},\"frameW\":8,\"frameH\":8,\"cols\":1,"
                    + "\"frames\":[{\"i\":0,\"ms\":100}]}},\"states\":{\"idle\":[\"idle\"]}}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/flutter_assets/assets/pets/tp/s.png"));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            zip.write(png.toByteArray());
        }
        AssetManager assets = app.getAssets();
        ApkAssets[] apks = java.util.Arrays.copyOf(assets.getApkAssets(), assets.getApkAssets().length + 1);
        apks[apks.length - 1] = ApkAssets.loadFromPath(apk.getPath());
        assets.setApkAssets(apks, true);
    }

    private void drag(SpriteOverlayView pet, float... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pet.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 25L, action, points[i], points[i + 1], 0));
        }
    }

    @Test
    public void thePetOpensMovesAndCloses() throws IOException {
        ShadowSettings.setCanDrawOverlays(true);
        installPetPack();
        // The app goes to the background: the pet stays away while the app itself is on screen.
        dart.activity.pause().stop();
        while (shadowOf(app).getNextStoppedService() != null) {
            // The app's own background services, let go when it left the screen.
        }
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));

        dart.call(CHANNEL, "setEnabled", args("enabled", true));
        assertEquals(null, dart.call(CHANNEL, "push", args("packId", "tp", "state", "idle", "active", true)));
        ChannelTester.await(() -> PetOverlayController.petView != null);
        SpriteOverlayView pet = PetOverlayController.petView;
        assertTrue(windows.getViews().contains(pet));
        assertEquals(Boolean.TRUE, ((Map) dart.call(CHANNEL, "status", null)).get("showing"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PetOverlayService.class.getName(), started.getComponent().getClassName());
        Service service = Robolectric.buildService(PetOverlayService.class, started).create().startCommand(0, 1).get();
        assertEquals(PetOverlayService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());

        // A screen reader's click is the single tap, labelled so: it gives the tap's hint.
        pet.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null);
        assertEquals(app.getString(io.github.taldafen.dsh_app.R.string.tap_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Dragged toward the left edge, the pet docks there and keeps that side.
        WindowManager.LayoutParams params = PetOverlayController.petParams;
        int startX = params.x;
        drag(pet, 28, 28, -20, 40, -240, 60, -240, 60);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(params.x < startX);
        assertEquals("left", app.getSharedPreferences("", 0).getString("dockSide", null));

        dart.call(CHANNEL, "setEnabled", args("enabled", false));
        assertTrue(!windows.getViews().contains(pet));
        assertEquals(PetOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aBubbleWithNoTitleIsReadAsItsText() throws IOException {
        ShadowSettings.setCanDrawOverlays(true);
        installPetPack();
        dart.activity.pause().stop();
        dart.call(CHANNEL, "setEnabled", args("enabled", true));
        try {
            dart.call(CHANNEL, "push", args("packId", "tp", "state", "idle", "active", true, "bubble", args("text", "Built")));
            ChannelTester.await(() -> PetOverlayController.activeBubble != null);
            // No title and no detail: the bubble has no body, so it is read as its text alone.
            assertEquals("Built", PetOverlayController.activeBubble.getContentDescription().toString());
        } finally {
            dart.call(CHANNEL, "setEnabled", args("enabled", false));
        }
    }

    @Test
    public void theCompanionSpeaksALineAndIsCleared() throws IOException {
        ShadowSettings.setCanDrawOverlays(true);
        installPetPack();
        dart.activity.pause().stop();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        String url = "http://127.0.0.1:8765/abcdefghijklmnopqrstuvwxyz012345/app/index.html?mode=float";
        try {
            Object refused = dart.call(CHANNEL, "configureCompanion", args("url", "http://example.com/x", "notice", "n"));
            assertEquals("companion_endpoint_invalid", ((FlutterException) refused).code);
            Map status = (Map) dart.call(CHANNEL, "configureCompanion", args("url", url, "notice", "Companion is away"));
            assertEquals(Boolean.FALSE, status.get("companionFallback"));
            // Companion mode shows the pet by itself; the pet renders the companion page.
            dart.call(CHANNEL, "companionMode", args("enabled", true, "name", "Mochi"));
            dart.call(CHANNEL, "push", args("packId", "tp", "state", "idle"));
            ChannelTester.await(() -> PetOverlayController.companionSession != null);
            ShadowWebView page = Shadow.extract(PetOverlayController.companionSession.webView);
            assertEquals(url, page.getLastLoadedUrl());
            // The page plays its part: its script says it is ready once loaded.
            ((CompanionJsInterface) page.getJavascriptInterface("DshCompanion")).ready();
            // The next pass (every 2 s while shown) finds the pet's window attached.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

            assertEquals(Boolean.TRUE, dart.call(CHANNEL, "companionLine",
                    args("id", "l1", "text", "Hello there", "emotion", "happy", "speaking", true)));
            ChatBubbleView bubble = PetOverlayController.activeBubble;
            assertTrue(windows.getViews().contains(bubble));
            assertTrue(page.getLastEvaluatedJavascript().contains("\"say\""));
            dart.call(CHANNEL, "companionSpeech", args("id", "l1", "chars", 5, "speaking", false));
            assertTrue(page.getLastEvaluatedJavascript().contains("\"quiet\""));

            dart.call(CHANNEL, "clearCompanion", null);
            assertTrue(!windows.getViews().contains(bubble));
        } finally {
            dart.call(CHANNEL, "companionMode", args("enabled", false));
            dart.call(CHANNEL, "configureCompanion", args("url", null));
        }
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        // Flutter answers an unhandled method with an empty reply.
        Object[] reply = dart.send(CHANNEL, "noSuchMethod", null);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        assertEquals(null, reply[0]);
    }
}
