package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;
import unnamed.ActivityTracker;
import unnamed.FlutterEngine;
import unnamed.MethodCall;
import unnamed.PhoneControl;
import unnamed.PhoneTask;
import unnamed.StandardMethodCodec;

/**
 * D5: the live preview of a task's background display, asked for on dsh/phone (setBackgroundPreview)
 * and streamed on dsh/phone/preview to the app's dialog, polled from the server in the display's
 * owner scope.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPreviewTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Activity activity;

    @After
    public void tearDown() {
        ActivityTracker.resumedActivities.remove(activity);
    }

    @Test
    public void theAppDialogGetsTheServersPreviewOfTheTasksDisplay() throws Exception {
        ShizukuService.start(context).inThisProcess().allowPermission(true);
        FlutterEngine engine = Controls.phonePlugin(context);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.resumedActivities.add(activity);
        engine.attachToActivity(activity);
        BackgroundControl control = BackgroundControl.Companion.get(context);
        PrivilegedChannel channel = Controls.offMain(() -> control.connect("shizuku", null, () -> true));
        PhoneTask task = PhoneControl.Companion.get(context).startTask(null, context.getPackageName());
        BackgroundDisplay display = new BackgroundDisplay(control, task.id, channel);
        assertEquals(true, Controls.offMain(() -> display.launch(context.getPackageName(), null)).get("ok"));
        List<Map<String, ?>> events = new CopyOnWriteArrayList<>();
        engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/preview",
                (message, reply) -> events.add((Map<String, ?>) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));

        assertEquals(true, Controls.call(engine, "setBackgroundPreview", Map.of("enabled", true)));
        engine.getDartExecutor().send("dsh/phone/preview",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", Map.of("taskId", task.id))), bytes -> { });
        // No compositor draws into a display here: the server answers that it waits for a frame,
        // with the size of the display it captures.
        Controls.await(() -> events.stream().anyMatch(e -> Integer.valueOf(720).equals(e.get("width"))));

        Map<String, ?> served = events.stream().filter(e -> Integer.valueOf(720).equals(e.get("width"))).findFirst().orElse(null);
        assertNotNull(events.toString(), served);
        assertEquals(task.id, ((Number) served.get("taskId")).longValue());
        assertEquals("waiting", served.get("state"));
        assertEquals(1600, served.get("height"));

        // Switched off, the server's preview is ended before the display can be released.
        assertEquals(true, Controls.call(engine, "setBackgroundPreview", Map.of("enabled", false)));
        Controls.await(() -> events.get(events.size() - 1).get("state").equals("off"));
        assertEquals("off", events.get(events.size() - 1).get("state"));
        assertTrue(Controls.offMain(display::release));
    }
}
