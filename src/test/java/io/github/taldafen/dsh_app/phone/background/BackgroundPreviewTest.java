package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.display.DisplayManager;

import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;
import unnamed.FlutterEngine;
import unnamed.MethodCall;
import unnamed.PhoneControl;
import unnamed.PhoneEndpoint;
import unnamed.PhoneToolServerTest;
import unnamed.StandardMethodCodec;

/**
 * D5: the live preview of the task's background display, asked for on dsh/phone (setBackgroundPreview)
 * and streamed on dsh/phone/preview, from a task the runtime's client started and opened an app in
 * the background for; the display goes when the task ends and when background mode goes off. No
 * frame reaches it here: Robolectric composites no display, and its ImageReader hands out no drawn
 * pixels (legacy graphics: images without planes; native: an empty image whether or not one was queued).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPreviewTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private PhoneControl control;
    private Socket runtime;
    private int calls;

    @After
    public void tearDown() throws Exception {
        if (runtime != null) {
            runtime.close();
            control.bridge.stop();
        }
    }

    /** tools/call from the runtime's client for the session's run. */
    private Map tool(String name, String arguments) throws Exception {
        int id = ++calls;
        return PhoneToolServerTest.call(runtime, id, "tools/call", "{\"name\":\"" + name + "\",\"arguments\":" + arguments
                + ",\"_meta\":{\"dsh-go/phone-caller\":{\"v\":1,\"sessionId\":\"chat:1\",\"runId\":\"r1\",\"callId\":\"c" + id
                + "\",\"dispatchSeq\":" + id + "}}}");
    }

    /** The runtime's task with the notes app opened on its background display: the app there. */
    private NotesActivity taskWithNotes() throws Exception {
        assertEquals(Map.of(), tool("task", "{\"goal\":\"Add milk\"}").get("result"));
        Map opened = tool("open", "{\"app\":\"" + Controls.NOTES + "\",\"background\":true}");
        assertFalse(PhoneToolServerTest.toolText(opened), PhoneToolServerTest.toolError(opened));
        return Controls.startedNotes(context);
    }

    /** Phone control on with Shizuku's background mode, the Dart side's operator ready, and the runtime's client on the tool server. */
    private FlutterEngine runtimeOnShizuku() throws Exception {
        ShizukuService.start(context).inThisProcess().allowPermission(true);
        context.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.phone_operator_model", "{\"provider\":\"p\",\"model\":\"m\"}").commit();
        Controls.installNotes(context);
        FlutterEngine engine = Controls.phonePlugin(context);
        Controls.call(engine, "setEnabled", Map.of("enabled", true));
        control = PhoneControl.Companion.get(context);
        // The Dart side's operator is ready and works on the tasks it is handed.
        engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/operator", (message, reply) -> { });
        engine.getDartExecutor().send("dsh/phone/operator",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("operatorReady", Map.of("ready", true))), bytes -> { });
        Controls.call(engine, "setPolicies", Map.of("unlocks", Map.of("ownApp", true)));
        Controls.call(engine, "setBackgroundMode", Map.of("mode", "shizuku"));
        PhoneEndpoint endpoint = control.bridge.start(true);
        runtime = new Socket(InetAddress.getLoopbackAddress(), endpoint.tcpPort);
        runtime.setSoTimeout(20);
        PhoneToolServerTest.send(runtime, "{\"token\":\"" + endpoint.token + "\"}");
        return engine;
    }

    @Test
    public void theTasksDisplayIsPreviewedAndGoesWithTheTaskAndTheMode() throws Exception {
        FlutterEngine engine = runtimeOnShizuku();
        NotesActivity notes = taskWithNotes();
        int displayId = notes.getDisplay().getDisplayId();
        long taskId = (Long) ((List<Map>) ((Map) Controls.call(engine, "status", null)).get("tasks")).get(0).get("taskId");

        List<Map<String, ?>> events = new CopyOnWriteArrayList<>();
        engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/preview",
                (message, reply) -> events.add((Map<String, ?>) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        assertEquals(true, Controls.call(engine, "setBackgroundPreview", Map.of("enabled", true)));
        engine.getDartExecutor().send("dsh/phone/preview",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", Map.of("taskId", taskId))), bytes -> { });
        // No compositor draws into a display under Robolectric: the server answers that it waits for
        // a frame, with the size of the task's display it captures.
        Controls.await(() -> events.stream().anyMatch(e -> Integer.valueOf(720).equals(e.get("width"))));
        Map<String, ?> served = events.stream().filter(e -> Integer.valueOf(720).equals(e.get("width"))).findFirst().orElse(null);
        assertNotNull(events.toString(), served);
        assertEquals(taskId, ((Number) served.get("taskId")).longValue());
        assertEquals("waiting", served.get("state"));
        assertEquals(1600, served.get("height"));

        // The task ends: its display is released and the preview goes off.
        assertEquals(true, Controls.call(engine, "stopTask", Map.of("taskId", taskId)));
        Controls.await(() -> context.getSystemService(DisplayManager.class).getDisplay(displayId) == null);
        assertNull(context.getSystemService(DisplayManager.class).getDisplay(displayId));
        Controls.await(() -> "off".equals(events.get(events.size() - 1).get("state")));
        assertEquals("off", events.get(events.size() - 1).get("state"));

        // The next task has a display of its own, which goes once background mode is off.
        int next = taskWithNotes().getDisplay().getDisplayId();
        assertTrue(next != displayId);
        Controls.call(engine, "setBackgroundMode", Map.of("mode", "off"));
        Controls.await(() -> context.getSystemService(DisplayManager.class).getDisplay(next) == null);
        assertNull(context.getSystemService(DisplayManager.class).getDisplay(next));
    }

    @Test
    public void aDisplayOpenedOutsideATaskGoesWhenBackgroundModeGoesOff() throws Exception {
        FlutterEngine engine = runtimeOnShizuku();
        Map opened = tool("open", "{\"app\":\"" + Controls.NOTES + "\",\"background\":true}");
        assertFalse(PhoneToolServerTest.toolText(opened), PhoneToolServerTest.toolError(opened));
        DisplayManager displays = context.getSystemService(DisplayManager.class);
        assertEquals(2, displays.getDisplays().length);

        Controls.call(engine, "setBackgroundMode", Map.of("mode", "off"));
        Controls.await(() -> displays.getDisplays().length == 1);
        assertEquals(1, displays.getDisplays().length);
    }
}
