package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepStateOwnerTest {
    private Application app;
    private ChannelTester dart;
    private PhoneControl control;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneControl.instance = null;
        PhoneA11yService.instance = null;
        CompanionScreenBridge.storeInstance = null;
        dart = new ChannelTester(app, new KeepStateOwner());
        control = PhoneControl.Companion.get(app);
    }

    @Test
    public void pauseResumeStopAndStatusOfATask() {
        PhoneTask task = control.startTask(null, "com.example.notes");

        assertEquals(true, dart.call("dsh/phone", "pauseTask", Map.of("taskId", (int) task.id, "paused", true)));
        assertTrue(task.paused);
        Map status = (Map) dart.call("dsh/phone", "status", null);
        Map listed = (Map) ((List) status.get("tasks")).get(0);
        assertEquals(true, listed.get("paused"));
        assertEquals("com.example.notes", listed.get("app"));

        assertEquals(true, dart.call("dsh/phone", "resumeTask", Map.of("taskId", task.id)));
        assertFalse(task.paused);
        assertEquals(false, dart.call("dsh/phone", "resumeTask", Map.of("taskId", task.id)));

        assertEquals(true, dart.call("dsh/phone", "stopTask", Map.of("taskId", task.id)));
        assertEquals("用户在 App 里停止", task.endReason);
        assertEquals(false, dart.call("dsh/phone", "stopTask", Map.of("taskId", task.id)));
        assertEquals(List.of(), ((Map) dart.call("dsh/phone", "status", null)).get("tasks"));
    }

    @Test
    public void theInterruptedTaskJournalIsRetriedAndTheSystemIslandDescribed() {
        assertEquals(true, dart.call("dsh/phone", "retryTaskInterruptionStorage", null));
        assertEquals("ready", control.taskJournal.status.get("state"));
        Map island = (Map) dart.call("dsh/phone", "systemIsland", null);
        assertEquals(35, island.get("sdk"));
        assertEquals(false, island.get("allowed"));
    }

    @Test
    public void taskIdsMustBePositiveAndKnown() {
        control.startTask(null, "com.example.notes");
        assertEquals(false, dart.call("dsh/phone", "pauseTask", Map.of("taskId", 0, "paused", true)));
        assertEquals(false, dart.call("dsh/phone", "pauseTask", Map.of("taskId", 99, "paused", true)));
        assertEquals(false, dart.call("dsh/phone", "stopTask", Map.of("taskId", "1")));
    }

    @Test
    public void stopWithoutIdStopsTheAppsOwnTaskOnly() {
        PhoneTask companion = control.startTask("companion:a", "com.example.maps");
        assertEquals(false, dart.call("dsh/phone", "stopTask", null));
        PhoneTask own = control.startTask(null, "com.example.notes");
        assertEquals(true, dart.call("dsh/phone", "stopTask", null));
        assertTrue(own.isEnded());
        assertFalse(companion.isEnded());
    }

    @Test
    public void finishEndsTheSessionsCurrentTaskOfTheCurrentGenerationOnly() {
        PhoneTask task = control.startTask("companion:a", "com.example.maps");
        Map stale = new HashMap<>(Map.of("sessionId", "companion:a", "generation", (int) control.generation + 1));
        assertEquals(false, ((Map) dart.call("dsh/phone", "finishTask", stale)).get("ok"));
        assertFalse(task.isEnded());

        Map reply = (Map) dart.call("dsh/phone", "finishTask", Map.of("sessionId", "companion:a"));
        assertEquals(true, reply.get("ok"));
        assertEquals(task.id, reply.get("taskId"));
        assertEquals("finished", task.endReason);
    }

    @Test
    public void disablingResetsTheSessionAndEndsEveryTask() {
        PhoneTask task = control.startTask(null, "com.example.notes");
        long generation = control.generation;
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        assertTrue(PhoneControl.Companion.isEnabled(app));

        dart.call("dsh/phone", "setEnabled", Map.of("enabled", false));
        assertFalse(PhoneControl.Companion.isEnabled(app));
        assertTrue(task.isEnded());
        assertEquals(generation + 1, control.generation);
        assertNull(control.currentTask());
    }

    @Test
    public void overlayPrefsAreStoredClampedAndPromptsRefuseBadRequests() {
        Map saved = (Map) dart.call("dsh/phone", "setOverlayPrefs", Map.of("idleOpacity", 0.1, "edgeGlow", false, "other", 1));
        assertEquals(0.3, saved.get("idleOpacity"));
        assertEquals(false, saved.get("edgeGlow"));
        assertEquals(saved, dart.call("dsh/phone", "overlayPrefs", null));

        assertEquals(false, dart.call("dsh/phone", "cancelPrompt", Map.of("requestId", "unknown")));
        assertEquals(false, dart.call("dsh/phone", "cancelPrompt", Map.of("requestId", "")));
        Map refused = (Map) dart.call("dsh/phone", "presentPrompt", Map.of("bad", true));
        assertEquals("invalid", refused.get("reason"));
        assertEquals("none", refused.get("presented"));
    }

    @Test
    public void operatorAndCompanionCallsAnswerOnTheirChannels() {
        // The operator bridge registered by the plug-in is ready; an unknown invocation can't be aborted.
        assertEquals(true, dart.call("dsh/phone/operator", "operatorReady", Map.of("ready", true)));
        assertEquals(false, dart.call("dsh/phone/operator", "operatorAbort", Map.of("invocation", "x1")));
        assertTrue(dart.call("dsh/phone/operator", "operatorStep", Map.of()) instanceof FlutterException);
        // A step is refused with the reason the tool gives: one planned step at a time, to an invocation waiting for it.
        Map twoSteps = (Map) dart.call("dsh/phone/operator", "operatorStep",
                Map.of("invocation", "x1", "name", "run", "arguments", Map.of("steps", List.of(Map.of(), Map.of()))));
        assertEquals(true, twoSteps.get("isError"));
        assertTrue(((String) twoSteps.get("text")).startsWith("\u5feb\u6863\u6bcf\u6b21\u4ec5\u6267\u884c\u4e00\u6b65"));
        Map noInvocation = (Map) dart.call("dsh/phone/operator", "operatorStep",
                Map.of("invocation", "x1", "name", "run", "arguments", Map.of("steps", List.of(Map.of()))));
        assertEquals(AgentResultMapper.taskStoppedResult().text, noInvocation.get("text"));

        List tools = (List) dart.call("dsh/phone", "companionPhoneTools", null);
        assertTrue(tools.stream().anyMatch(tool -> "screen".equals(((Map) tool).get("name"))));
        Map begin = (Map) dart.call("dsh/phone", "companionPhoneBegin", Map.of("sessionId", "chat:1"));
        assertEquals("invalid", begin.get("reason"));

        Map screen = (Map) dart.call("dsh/phone", "companionScreenState", null);
        assertEquals(false, screen.get("enabled"));
        assertEquals(false, screen.get("accessibility"));
    }

    @Test
    public void listenersOfTheEventsStreamGetEveryStatusChange() {
        List<Object> events = new java.util.ArrayList<>();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/events",
                (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        dart.call("dsh/phone/events", "listen", null);
        ChannelTester.await(() -> events.size() == 1);
        assertEquals(List.of(), ((Map) events.get(0)).get("tasks"));

        PhoneTask task = control.startTask(null, "com.example.notes");
        control.pauseTask(task.id, true);
        ChannelTester.await(() -> events.size() == 3);
        Map paused = (Map) ((List) ((Map) events.get(2)).get("tasks")).get(0);
        assertEquals(true, paused.get("paused"));
    }

    /** The connected accessibility service, whose active window shows the activity's views as another app's screen. */
    static PhoneA11yService serviceShowing(String packageName, View... views) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        for (View view : views) {
            screen.addView(view);
        }
        activity.setContentView(screen);
        PhoneA11yService service = Robolectric.buildService(PhoneA11yService.class).create().get();
        service.onServiceConnected();
        // The system reports the views on screen as visible to the user; Robolectric's window is not shown.
        AccessibilityNodeInfo root = screen.createAccessibilityNodeInfo();
        root.setPackageName(packageName);
        root.setVisibleToUser(true);
        for (View view : views) {
            AccessibilityNodeInfo node = view.createAccessibilityNodeInfo();
            node.setVisibleToUser(true);
            Shadows.shadowOf(node).setOnPerformActionListener((action, arguments) -> view.performClick());
            Shadows.shadowOf(root).addChild(node);
        }
        Shadows.shadowOf(service).setRootInActiveWindow(root);
        return service;
    }

    @Test
    public void theCompanionLooksAtTheScreenThroughTheAccessibilityService() {
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, true).commit();
        TextView note = new TextView(app);
        note.setText("Lunch at noon");
        Button send = new Button(app);
        send.setText("Send");
        serviceShowing("com.example.notes", note, send);
        assertEquals("inactive", ((Map) dart.call("dsh/phone", "companionScreenSample", null)).get("status"));

        Map configured = (Map) dart.call("dsh/phone", "companionScreenState", Map.of("", "configure", "enabled", true));
        assertEquals(true, configured.get("enabled"));
        assertEquals(true, ((Map) dart.call("dsh/phone", "companionScreenState", Map.of("", "resident", "active", true))).get("resident_active"));

        Map sample = (Map) dart.call("dsh/phone", "companionScreenSample", null);
        assertEquals("observed", sample.get("status"));
        assertEquals("accessibility", sample.get("capture_method"));
        assertEquals("com.example.notes", sample.get("package_name"));
        assertEquals(String.valueOf(sample), "Lunch at noon\nSEND", sample.get("text"));
        assertEquals(false, sample.get("busy"));
        assertEquals("valid", ((Map) dart.call("dsh/phone", "companionScreenSample", Map.of("validate", sample.get("sample_id")))).get("status"));
        assertEquals("stale", ((Map) dart.call("dsh/phone", "companionScreenSample", Map.of("validate", "other"))).get("status"));

        // An app the user excluded is never read; a bad argument is refused.
        dart.call("dsh/phone", "companionScreenState", Map.of("", "configure", "excluded_packages", List.of("com.example.notes")));
        assertEquals("protected", ((Map) dart.call("dsh/phone", "companionScreenSample", null)).get("status"));
        assertEquals("invalid_arguments", ((Map) dart.call("dsh/phone", "companionScreenSample", Map.of("generation", 1))).get("status"));
    }

    private static String toolText(Object response) throws Exception {
        return new org.json.JSONObject((String) response).getJSONObject("result").getJSONArray("content").getJSONObject(0).getString("text");
    }

    @Test
    public void aCompanionRunReadsTheScreenAndTapsAView() throws Exception {
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, true).commit();
        Button send = new Button(app);
        send.setText("Send");
        send.setAllCaps(false);
        List<String> clicked = new java.util.ArrayList<>();
        send.setOnClickListener(v -> clicked.add("Send"));
        serviceShowing("com.example.notes", send);
        Map run = Map.of("sessionId", "companion:chat1", "runId", "r1");
        java.util.HashMap begin = new java.util.HashMap(run);
        begin.putAll(Map.of("sourceId", "m1", "sourceRev", 1, "sourceText", "Send the note", "firstTool", "screen"));
        assertEquals(Map.of("decision", "allowed-once"), dart.call("dsh/phone", "companionPhoneBegin", begin));
        assertEquals("stale", ((Map) dart.call("dsh/phone", "companionPhoneBegin", begin)).get("reason"));
        java.util.HashMap other = new java.util.HashMap(begin);
        other.put("runId", "r2");
        assertEquals("busy", ((Map) dart.call("dsh/phone", "companionPhoneBegin", other)).get("reason"));

        java.util.HashMap screen = new java.util.HashMap(run);
        screen.putAll(Map.of("callId", "c1", "name", "screen", "arguments", Map.of()));
        String read = toolText(dart.call("dsh/phone", "companionPhoneCall", screen));
        assertTrue(read, read.contains("Send"));
        // A call id is taken once.
        assertTrue(toolText(dart.call("dsh/phone", "companionPhoneCall", screen)).contains("\u4e0d\u80fd\u81ea\u52a8\u91cd\u590d"));

        java.util.HashMap tap = new java.util.HashMap(run);
        tap.putAll(Map.of("callId", "c2", "name", "tap", "arguments", Map.of("screen", "s1", "id", 1)));
        String tapped = toolText(dart.call("dsh/phone", "companionPhoneCall", tap));
        assertEquals(tapped, List.of("Send"), clicked);

        java.util.HashMap end = new java.util.HashMap(run);
        end.put("stopped", false);
        assertNull(dart.call("dsh/phone", "companionPhoneEnd", end));
        tap.put("callId", "c3");
        assertTrue(toolText(dart.call("dsh/phone", "companionPhoneCall", tap)).contains("\u8fd9\u4e00\u8f6e\u5df2\u7ecf\u7ed3\u675f"));
        assertEquals(1, clicked.size());
    }
}
