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

    private PhoneEndpoint endpoint;
    private java.net.Socket runtime;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneControl.instance = null;
        PhoneA11yService.instance = null;
        CompanionScreenBridge.storeInstance = null;
        CacheHolder.thoughts.clear();
        // The Dart side keeps the operator model that runs phone tasks in its settings.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.phone_operator_model", "{\"provider\":\"p\",\"model\":\"m\"}").commit();
        dart = new ChannelTester();
        control = PhoneControl.Companion.get(app);
        // The Dart side's operator is ready; it keeps each task handed to it until it answers.
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/operator", (message, reply) -> {
            handedOver.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message));
            operatorAnswers.add(reply);
        });
        assertEquals(true, dart.call("dsh/phone/operator", "operatorReady", Map.of("ready", true)));
        // The runtime's client on the phone tool server, with the port and token its launch hands it.
        endpoint = control.bridge.start(true);
        runtime = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), endpoint.tcpPort);
        runtime.setSoTimeout(20);
        PhoneToolServerTest.send(runtime, "{\"token\":\"" + endpoint.token + "\"}");
    }

    @org.junit.After
    public void tearDown() throws Exception {
        runtime.close();
        control.bridge.stop();
        PhoneA11yService.instance = null;
        FlutterEngineCache.getInstance().put("dsh-main", null);
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    private int calls;
    private final List<MethodCall> handedOver = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<BinaryMessenger.BinaryReply> operatorAnswers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** tools/call task from the runtime for the session's run; the JSON-RPC reply. */
    private Map startTask(String sessionId, String goal) throws Exception {
        int id = ++calls;
        return PhoneToolServerTest.call(runtime, id, "tools/call", "{\"name\":\"task\",\"arguments\":{\"goal\":\"" + goal
                + "\"},\"_meta\":{\"dsh-go/phone-caller\":{\"v\":1,\"sessionId\":\"" + sessionId
                + "\",\"runId\":\"r1\",\"callId\":\"c" + id + "\",\"dispatchSeq\":" + id + "}}}");
    }

    private List<Map> tasks() {
        return (List<Map>) ((Map) dart.call("dsh/phone", "status", null)).get("tasks");
    }

    private long startedTask(String sessionId, String goal) throws Exception {
        Map reply = startTask(sessionId, goal);
        assertEquals(String.valueOf(reply), Map.of(), reply.get("result"));
        List<Map> tasks = tasks();
        return (Long) tasks.get(tasks.size() - 1).get("taskId");
    }

    @Test
    public void aTaskStartedByTheRuntimeIsPausedResumedAndStoppedFromTheApp() throws Exception {
        long taskId = startedTask("chat:1", "Send the note");
        Map listed = tasks().get(0);
        assertEquals("Send the note", listed.get("step"));
        assertEquals(taskId, ((Map) dart.call("dsh/phone", "status", null)).get("currentTaskId"));

        assertEquals(true, dart.call("dsh/phone", "pauseTask", Map.of("taskId", taskId, "paused", true)));
        assertEquals(true, tasks().get(0).get("paused"));
        assertEquals(true, dart.call("dsh/phone", "resumeTask", Map.of("taskId", taskId)));
        assertEquals(false, dart.call("dsh/phone", "resumeTask", Map.of("taskId", taskId)));
        assertEquals(false, tasks().get(0).get("paused"));

        assertEquals(true, dart.call("dsh/phone", "stopTask", Map.of("taskId", taskId)));
        assertEquals(false, dart.call("dsh/phone", "stopTask", Map.of("taskId", taskId)));
        assertEquals(List.of(), tasks());
        assertTrue(control.taskManager.entries().isEmpty());
        // The journal of interrupted tasks is in the status: nothing was interrupted.
        Map journal = (Map) ((Map) dart.call("dsh/phone", "status", null)).get("taskInterruption");
        assertEquals("ready", journal.get("state"));
        assertEquals(0, journal.get("count"));
        assertEquals(false, dart.call("dsh/phone", "acknowledgeTaskInterruption", Map.of("batchToken", "none")));
    }

    @Test
    public void taskIdsMustBePositiveAndKnown() throws Exception {
        startedTask("chat:1", "Open notes");
        assertEquals(false, dart.call("dsh/phone", "pauseTask", Map.of("taskId", 0, "paused", true)));
        assertEquals(false, dart.call("dsh/phone", "pauseTask", Map.of("taskId", 99, "paused", true)));
        assertEquals(false, dart.call("dsh/phone", "stopTask", Map.of("taskId", "1")));
    }

    @Test
    public void stopWithoutIdStopsTheAppsOwnTaskOnly() throws Exception {
        dart.call("dsh/phone", "setCompanionSessions", Map.of("ids", List.of("companion:a")));
        long companion = startedTask("companion:a", "Find a route");
        assertEquals(false, dart.call("dsh/phone", "stopTask", null));
        startedTask("chat:1", "Open notes");
        assertEquals(true, dart.call("dsh/phone", "stopTask", null));
        assertEquals(List.of(companion), tasks().stream().map(task -> task.get("taskId")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void finishEndsTheSessionsCurrentTaskOfTheCurrentGenerationOnly() throws Exception {
        dart.call("dsh/phone", "setCompanionSessions", Map.of("ids", List.of("companion:a")));
        long taskId = startedTask("companion:a", "Find a route");
        Map stale = new HashMap<>(Map.of("sessionId", "companion:a", "generation", (int) control.generation + 1));
        assertEquals(false, ((Map) dart.call("dsh/phone", "finishTask", stale)).get("ok"));
        assertEquals(1, tasks().size());

        Map reply = (Map) dart.call("dsh/phone", "finishTask", Map.of("sessionId", "companion:a"));
        assertEquals(true, reply.get("ok"));
        assertEquals(taskId, reply.get("taskId"));
        assertEquals(List.of(), tasks());
    }

    @Test
    public void theRunsEndFinishesItsTaskAndTheNextTaskBegins() throws Exception {
        long first = startedTask("chat:1", "Open notes");
        long second = startedTask("chat:1", "Send the note");
        assertEquals(first, control.phoneSession.currentState().taskId);
        PhoneToolServerTest.send(runtime, "{\"jsonrpc\":\"2.0\",\"id\":90,\"method\":\"dsh-go/phone-run-end\",\"params\":{\"v\":1,\"sessionId\":\"chat:2\",\"runId\":\"r1\"}}");
        PhoneToolServerTest.readLine(runtime);
        assertEquals(2, tasks().size());
        Map ended = PhoneToolServerTest.call(runtime, 91, "dsh-go/phone-run-end", "{\"v\":1,\"sessionId\":\"chat:1\",\"runId\":\"r1\",\"completion\":\"completed\"}");
        assertEquals(Map.of(), ended.get("result"));
        assertEquals(List.of(), tasks());
        assertFalse(control.phoneSession.currentState().valid);
        assertTrue(control.phoneSession.currentState().finished);
        assertEquals(second, control.phoneSession.currentState().taskId);
    }

    @Test
    public void thePhoneTaskNotificationPausesAndStopsTheTask() throws Exception {
        long taskId = startedTask("chat:1", "Send the note");
        android.net.Uri data = android.net.Uri.parse("dsh-phone-task:" + taskId);
        org.robolectric.android.controller.ServiceController<io.github.taldafen.dsh_app.runtime.DshService> service =
                Robolectric.buildService(io.github.taldafen.dsh_app.runtime.DshService.class).create();
        service.withIntent(new android.content.Intent("io.github.taldafen.dsh_app.PHONE_PAUSE").setData(data)).startCommand(0, 1);
        assertEquals(true, tasks().get(0).get("paused"));
        service.withIntent(new android.content.Intent("io.github.taldafen.dsh_app.PHONE_PAUSE").setData(data).putExtra("pause", false)).startCommand(0, 2);
        assertEquals(false, tasks().get(0).get("paused"));
        service.withIntent(new android.content.Intent("io.github.taldafen.dsh_app.PHONE_STOP").setData(data)).startCommand(0, 3);
        assertEquals(List.of(), tasks());
        assertTrue(control.phoneSession.currentState().cancelled);
        service.destroy();
    }

    @Test
    public void pastTheJournalsLimitAStartIsRefusedAndEarlierTasksStillEnd() throws Exception {
        for (int i = 0; i < 256; i++) {
            assertEquals(Map.of(), startTask("chat:1", "Step " + i).get("result"));
        }
        Map refused = startTask("chat:1", "One more");
        assertEquals(-32000L, ((Map) refused.get("error")).get("code"));
        assertEquals(256, tasks().size());
        long first = (Long) tasks().get(0).get("taskId");
        assertEquals(true, dart.call("dsh/phone", "stopTask", Map.of("taskId", first)));
        assertEquals(255, tasks().size());
    }

    @Test
    public void disablingResetsTheSessionAndEndsEveryTask() throws Exception {
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        assertTrue(PhoneControl.Companion.isEnabled(app));
        startedTask("chat:1", "Send the note");
        long generation = control.generation;

        dart.call("dsh/phone", "setEnabled", Map.of("enabled", false));
        assertFalse(PhoneControl.Companion.isEnabled(app));
        assertEquals(List.of(), tasks());
        assertEquals(generation + 1, control.generation);
        assertTrue(control.phoneSession.currentState().cancelled);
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

    /** The operator's invocation of the task that began: its id, after the Dart side got it. */
    private String handedOverInvocation(int index, long taskId, String goal) {
        ChannelTester.await(() -> handedOver.size() > index);
        MethodCall invoked = handedOver.get(index);
        assertEquals("operatorInvoke", invoked.method);
        assertEquals(goal, invoked.argument("goal"));
        assertEquals(taskId, ((Number) invoked.argument("taskId")).longValue());
        return invoked.argument("invocation");
    }

    private Map operatorStep(String invocation, String app) {
        return (Map) dart.call("dsh/phone/operator", "operatorStep",
                Map.of("invocation", invocation, "name", "openPackage", "arguments", Map.of("app", app)));
    }

    @Test
    public void aTaskIsHandedToTheOperatorWhoseStepsRunUntilItAborts() throws Exception {
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        long taskId = startedTask("chat:1", "Send the note");
        String invocation = handedOverInvocation(0, taskId, "Send the note");

        // The operator's step runs on the phone for that invocation only.
        Map opened = operatorStep(invocation, "com.example.absent");
        assertEquals(true, opened.get("isError"));
        assertTrue(String.valueOf(opened), ((String) opened.get("text")).startsWith("\u6ca1\u627e\u5230\u5e94\u7528\u300ccom.example.absent\u300d"));
        assertEquals(AgentResultMapper.taskStoppedResult().text, operatorStep("other", "com.example.absent").get("text"));

        assertEquals(true, dart.call("dsh/phone/operator", "operatorAbort", Map.of("invocation", invocation)));
        assertEquals(false, dart.call("dsh/phone/operator", "operatorAbort", Map.of("invocation", invocation)));
        ChannelTester.await(() -> tasks().isEmpty());
        assertEquals(List.of(), tasks());
        assertEquals(AgentResultMapper.taskStoppedResult().text, operatorStep(invocation, "com.example.absent").get("text"));
    }

    @Test
    public void theOperatorsAnswerFinishesTheTaskAndAStoppedTaskEndsItsInvocation() throws Exception {
        long first = startedTask("chat:1", "Open notes");
        long second = startedTask("chat:1", "Send the note");
        handedOverInvocation(0, first, "Open notes");
        operatorAnswers.get(0).reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(Map.of("text", "Notes are open", "isError", false)));
        ChannelTester.await(() -> tasks().size() == 1);
        assertTrue(control.phoneSession.currentState().valid);

        String invocation = handedOverInvocation(1, second, "Send the note");
        assertEquals(true, dart.call("dsh/phone", "stopTask", Map.of("taskId", second)));
        assertEquals(AgentResultMapper.taskStoppedResult().text, operatorStep(invocation, "com.example.absent").get("text"));
        // Without a ready operator, a task that begins is answered at once that the operator is unavailable.
        assertEquals(false, dart.call("dsh/phone/operator", "operatorReady", Map.of("ready", false)));
        assertEquals(Map.of(), startTask("chat:1", "Open notes").get("result"));
        ChannelTester.await(() -> tasks().isEmpty());
        assertEquals(List.of(), tasks());
        assertEquals(2, handedOver.size());
    }

    @Test
    public void listenersOfTheEventsStreamGetEveryStatusChange() throws Exception {
        List<Object> events = new java.util.ArrayList<>();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/events",
                (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        dart.call("dsh/phone/events", "listen", null);
        ChannelTester.await(() -> events.size() == 1);
        assertEquals(List.of(), ((Map) events.get(0)).get("tasks"));

        long taskId = startedTask("chat:1", "Send the note");
        ChannelTester.await(() -> ((List) ((Map) events.get(events.size() - 1)).get("tasks")).size() == 1);
        dart.call("dsh/phone", "pauseTask", Map.of("taskId", taskId, "paused", true));
        ChannelTester.await(() -> Boolean.TRUE.equals(((Map) ((List) ((Map) events.get(events.size() - 1)).get("tasks")).get(0)).get("paused")));
        Map paused = (Map) ((List) ((Map) events.get(events.size() - 1)).get("tasks")).get(0);
        assertEquals(taskId, paused.get("taskId"));
    }

    /** Runs the main looper for a bounded time, frame by frame, as the display's vsync does. */
    private static void frames() {
        for (int i = 0; i < 30; i++) {
            org.robolectric.shadows.ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** A call on dsh/phone while the overlay shows: frames run until it is answered. */
    private Object callShowing(String method, Object args) {
        return callShowing("dsh/phone", method, args);
    }

    private Object callShowing(String channel, String method, Object args) {
        Object[] reply = dart.send(channel, method, args);
        for (int i = 0; i < 20 && reply[0] == ChannelTester.NO_REPLY; i++) {
            frames();
        }
        return ChannelTester.decode(reply);
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theOverlayShowsTheTasksStepAndItsSessionsThought() throws Exception {
        // Frames come as the clock moves, not whenever the looper idles: the overlay's edge glow
        // asks for the next frame for as long as it shows.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        TextView note = new TextView(app);
        note.setText("Lunch at noon");
        PhoneA11yService service = serviceShowing("com.example.notes", note);
        dart.call("dsh/phone", "setCompanionSessions", Map.of("ids", List.of("companion:a")));
        assertEquals(Map.of(), startTask("companion:a", "Send the note").get("result"));
        long taskId = (Long) ((List<Map>) ((Map) callShowing("status", null)).get("tasks")).get(0).get("taskId");
        frames();
        CapsuleOverlay capsule = service.session.capsule;
        assertEquals("Send the note", capsule.titleView.getText().toString());
        assertTrue(capsule.titleView.isShown());

        assertEquals(true, callShowing("setPhoneThought", Map.of("sessionId", "companion:a", "text", "Looking for Send")));
        frames();
        assertFalse(shownTexts(capsule.rootLayout).contains("Looking for Send"));
        // The user taps the capsule: its card shows the session's thought.
        capsule.capsuleRow.performClick();
        frames();
        assertTrue(shownTexts(capsule.rootLayout).toString(), shownTexts(capsule.rootLayout).contains("Looking for Send"));

        assertEquals(true, callShowing("stopTask", Map.of("taskId", taskId)));
        frames();
        assertEquals(app.getString(io.github.taldafen.dsh_app.R.string.overlay_stopped), capsule.titleView.getText().toString());
    }

    /** The runtime's task, handed to the operator, as the overlay's capsule shows it over the notes app; the capsule. */
    private CapsuleOverlay overlayOfTask(String goal) throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        TextView note = new TextView(app);
        note.setText("Milk");
        PhoneA11yService service = serviceShowing("com.example.notes", note);
        assertEquals(Map.of(), startTask("chat:1", goal).get("result"));
        frames();
        assertEquals(goal, service.session.capsule.titleView.getText().toString());
        return service.session.capsule;
    }

    private Map shownTask() {
        return ((List<Map>) ((Map) callShowing("status", null)).get("tasks")).get(0);
    }

    @Test
    public void theOverlaysPauseButtonPausesAndResumesTheTask() throws Exception {
        CapsuleOverlay capsule = overlayOfTask("Save the shopping list");
        capsule.primaryButton.performClick();
        assertEquals(true, shownTask().get("paused"));
        capsule.primaryButton.performClick();
        assertEquals(false, shownTask().get("paused"));
    }

    @Test
    public void theOverlaysBackButtonPausesTheTaskAndOpensTheApp() throws Exception {
        CapsuleOverlay capsule = overlayOfTask("Save the shopping list");
        capsule.backButton.performClick();
        assertEquals(true, shownTask().get("paused"));
        assertEquals(app.getPackageName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void wordsSentFromTheOverlaysReplyRowReachTheOperatorsNextStep() throws Exception {
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        CapsuleOverlay capsule = overlayOfTask("Save the shopping list");
        String invocation = handedOverInvocation(0, (Long) shownTask().get("taskId"), "Save the shopping list");
        capsule.capsuleRow.performClick();
        frames();
        capsule.promptRow.performClick();
        frames();
        assertTrue(capsule.inputField.hasFocus());
        capsule.inputField.setText("also buy eggs");
        capsule.sendButton.performClick();
        assertNull(capsule.inputField.getError());

        Map step = (Map) callShowing("dsh/phone/operator", "operatorStep", Map.of("invocation", invocation, "name", "run",
                "arguments", Map.of("steps", List.of(Map.of("do", "read")))));
        assertEquals(String.valueOf(step), true, step.get("userInterjected"));
        assertTrue((String) step.get("text"), ((String) step.get("text")).startsWith("\u5b8c\u6210 1 \u6b65\n\u7528\u6237\u63d2\u8bdd\uff1a\u300calso buy eggs\u300d"));
    }

    @Test
    public void holdingTheOverlaysPauseButtonStopsTheTask() throws Exception {
        CapsuleOverlay capsule = overlayOfTask("Save the shopping list");
        capsule.primaryButton.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The hold fills in 600 ms of frames.
        frames();
        frames();
        assertEquals(List.of(), ((Map) callShowing("status", null)).get("tasks"));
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
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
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

        // The user's quota of serious looks outlasts a restart.
        dart.call("dsh/phone", "companionScreenState", Map.of("", "configure", "serious_per_hour", 6));
        assertEquals(6, new CompanionScreenSettings(app).seriousPerHour);
    }

    private static String toolText(Object response) throws Exception {
        return new org.json.JSONObject((String) response).getJSONObject("result").getJSONArray("content").getJSONObject(0).getString("text");
    }

    @Test
    public void aCompanionRunReadsTheScreenAndTapsAView() throws Exception {
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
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
