package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;
import unnamed.FlutterEngine;
import unnamed.FlutterException;
import unnamed.JsonCodec;
import unnamed.MethodCall;
import unnamed.PhoneControl;
import unnamed.PhoneEndpoint;
import unnamed.PhoneToolServerTest;
import unnamed.StandardMethodCodec;

/**
 * C6/C5/C4: the phone tool run (the plan engine ActionPlanner) as the runtime's client, the
 * operator's one-step run and a saved skill call it, on the notes app in the background display.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRunTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private FlutterEngine phone;
    private PhoneControl control;
    private Socket socket;
    private NotesActivity notes;

    @Before
    public void setUp() throws Exception {
        // The runtime is one per process; each test's app makes its own.
        unnamed.DshRuntime.instance = null;
        phone = Controls.phonePlugin(context);
        control = PhoneControl.Companion.get(context);
        Controls.call(phone, "setEnabled", Map.of("enabled", true));
        Controls.installNotes(context);
        // The notes activity runs in this process, so its screens are the app's own: the user unlocks those.
        Controls.call(phone, "setPolicies", Map.of("unlocks", Map.of("ownApp", true)));
        ShizukuService.start(context).inThisProcess().allowPermission(true);
        Controls.call(phone, "setBackgroundMode", Map.of("mode", "shizuku"));
        PhoneEndpoint endpoint = control.bridge.start(true);
        socket = PhoneToolServerTest.connect(endpoint, endpoint.token);
    }

    @After
    public void tearDown() throws Exception {
        socket.close();
        control.bridge.stop();
        ShizukuService.stop();
        PhoneControl.instance = null;
        unnamed.DshRuntime.instance = null;
    }

    /** tools/call run with these arguments; the notes app starts as the system starts it when the plan opens it. */
    private Map run(int id, String arguments) throws Exception {
        return run(id, arguments, arguments.contains("\"open\""));
    }

    private Map run(int id, String arguments, boolean opens) throws Exception {
        PhoneToolServerTest.send(socket, "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"tools/call\",\"params\":{\"name\":\"run\",\"arguments\":"
                + arguments + "}}");
        if (opens) {
            // A plan that ends before it opens anything answers at once. The start is logged as started, then
            // as started for a result (what startedNotes takes): the wait is for the latter.
            Controls.await(() -> shadowOf(context).peekNextStartedActivityForResult() != null || answered());
            if (shadowOf(context).peekNextStartedActivityForResult() != null) {
                notes = Controls.startedNotes(context);
            }
        }
        return (Map) JsonCodec.decode(PhoneToolServerTest.readLine(socket));
    }

    private boolean answered() {
        try {
            return socket.getInputStream().available() > 0;
        } catch (java.io.IOException e) {
            return true;
        }
    }

    private static Map plan(Map reply) {
        return (Map) JsonCodec.decode(PhoneToolServerTest.toolText(reply));
    }

    /** A plan that ended done answers "完成 N 步" (N: its steps) on its first line, then the plan. */
    private static Map done(Map reply, int steps) {
        String[] lines = PhoneToolServerTest.toolText(reply).split("\n", 2);
        assertEquals("\u5b8c\u6210 " + steps + " \u6b65", lines[0]);
        return (Map) JsonCodec.decode(lines[1]);
    }

    private static final String OPEN = "{\"do\":\"open\",\"app\":\"" + Controls.NOTES + "\"}";
    private static final String TYPE_MILK = "{\"do\":\"type\",\"on\":{\"role\":\"EditText\"},\"text\":\"milk\"}";

    @Test
    public void aPlanOpensTypesAndTapsUntilItsExpectHolds() throws Exception {
        Map reply = run(1, "{\"screen\":\"background\",\"steps\":[" + OPEN + "," + TYPE_MILK
                + ",{\"do\":\"tap\",\"on\":{\"text\":\"SAVE\"},\"expect\":{\"exists\":{\"text\":\"Saved: milk\"}}}]}");
        assertFalse(PhoneToolServerTest.toolText(reply), PhoneToolServerTest.toolError(reply));
        Map result = done(reply, 3);
        assertEquals("done", result.get("outcome"));
        List<Map> steps = (List<Map>) result.get("steps");
        assertEquals(3, steps.size());
        for (Map step : steps) {
            assertFalse(step.containsKey("completed"));
            assertEquals(false, step.get("skipped"));
        }
        assertEquals("expect", steps.get(2).get("waited_for"));
        assertEquals("Saved: milk", notes.status.getText().toString());
        Map screen = PhoneToolServerTest.call(socket, 2, "tools/call", "{\"name\":\"screen\",\"arguments\":{\"background\":true}}");
        assertTrue(PhoneToolServerTest.toolText(screen), PhoneToolServerTest.toolText(screen).contains("\u300cSaved: milk\u300d"));
    }

    /** An unmet expect stops the plan there; a missing optional target is skipped; a step the parser refuses runs nothing. */
    @Test
    public void aPlanStopsAtAnUnmetExpectSkipsAMissingOptionalTargetAndRefusesAnUnknownStep() throws Exception {
        // A main-screen id selector ("s7") passes the parser; the unknown step after it is refused.
        Map refused = run(1, "{\"steps\":[" + OPEN + ",{\"do\":\"tap\",\"on\":{\"screen\":\"s7\",\"id\":1}},{\"do\":\"fly\"}]}", false);
        assertTrue(PhoneToolServerTest.toolError(refused));
        assertEquals("plan.steps[2].do: unknown action", PhoneToolServerTest.toolText(refused));
        assertEquals(null, shadowOf(context).peekNextStartedActivity());

        Map stopped = run(2, "{\"screen\":\"background\",\"steps\":[" + OPEN
                + ",{\"do\":\"tap\",\"on\":{\"text\":\"Delete\"},\"optional\":true,\"timeout_ms\":300}"
                + ",{\"do\":\"tap\",\"on\":{\"text\":\"SAVE\"},\"expect\":{\"exists\":{\"text\":\"Saved: eggs\"}},\"timeout_ms\":500},"
                + TYPE_MILK + "]}");
        assertTrue(PhoneToolServerTest.toolError(stopped));
        Map result = plan(stopped);
        assertEquals("expect_failed", result.get("outcome"));
        assertEquals(3L, result.get("stopped_at"));
        List<Map> steps = (List<Map>) result.get("steps");
        assertEquals(3, steps.size());
        assertEquals(true, steps.get(1).get("skipped"));
        assertEquals(false, steps.get(2).get("completed"));
        // The tap ran; the step after it did not.
        assertEquals("Saved: ", notes.status.getText().toString());
        assertEquals("", notes.item.getText().toString());
    }

    /** The operator's fast mode runs one planned step of the task it was handed. */
    @Test
    public void theOperatorsOneStepRunRunsIt() throws Exception {
        context.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.phone_operator_model", "{\"provider\":\"p\",\"model\":\"m\"}").commit();
        List<MethodCall> handedOver = new ArrayList<>();
        phone.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/operator",
                (message, reply) -> handedOver.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message)));
        assertEquals(true, channel("dsh/phone/operator", "operatorReady", Map.of("ready", true)));
        Map task = PhoneToolServerTest.call(socket, 1, "tools/call", "{\"name\":\"task\",\"arguments\":{\"goal\":\"Open notes\"},"
                + "\"_meta\":{\"dsh-go/phone-caller\":{\"v\":1,\"sessionId\":\"chat:1\",\"runId\":\"r1\",\"callId\":\"c1\",\"dispatchSeq\":1}}}");
        assertEquals(String.valueOf(task), Map.of(), task.get("result"));
        Controls.await(() -> !handedOver.isEmpty());
        String invocation = handedOver.get(0).argument("invocation");

        Map reply = (Map) channel("dsh/phone/operator", "operatorStep", Map.of("invocation", invocation, "name", "run",
                "arguments", Map.of("screen", "background", "steps", List.of(Map.of("do", "open", "app", Controls.NOTES)))));
        assertEquals(String.valueOf(reply), false, reply.get("isError"));
        Map result = (Map) reply.get("planResult");
        assertEquals("done", result.get("outcome"));
        assertEquals("open", ((Map) ((List) result.get("steps")).get(0)).get(""));
        assertEquals(Controls.NOTES, shadowOf(context).getNextStartedActivity().getComponent().getPackageName());
    }

    /** A call on a channel of MainActivity's engine, as the Dart side makes it; its reply. */
    private Object channel(String name, String method, Object args) throws InterruptedException {
        Object[] reply = {null};
        phone.getDartExecutor().send(name,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), bytes -> reply[0] = bytes);
        Controls.await(() -> reply[0] != null);
        try {
            return StandardMethodCodec.INSTANCE.decodeEnvelope((java.nio.ByteBuffer) reply[0]);
        } catch (FlutterException e) {
            return e;
        }
    }

    /** run with the name and params of a skill saved on the runtime's disk runs its script. */
    @Test
    public void aSavedSkillRunsItsScriptWithTheParams() throws Exception {
        context.getApplicationInfo().nativeLibraryDir = new File(context.getFilesDir().getParentFile(), "lib").getAbsolutePath();
        assertEquals(null, channel("dsh/runtime", "install", null));
        String body = "---\nname: phone-add-item\ndescription: \"Adds an item\"\nwhen-to-use: \"When an item is to be noted\"\n"
                + "display: \"Add item\"\napps: [\"com.example.notes\"]\nsource: written\nstate: active\n"
                + "disable-model-invocation: true\nuser-invocable: false\n---\n## Entry\nOpen Notes.\n## Steps\nType the item.\n"
                + "## Pitfalls\nNone.\n## Success criteria\nThe item is typed.\n## When to hand off\nA login is asked for.\n";
        File skillDir = new File(context.getFilesDir(), "runtime/rootfs/root/.dsh/skills/phone-add-item");
        skillDir.mkdirs();
        Files.write(new File(skillDir, "SKILL.md").toPath(), body.getBytes(StandardCharsets.UTF_8));
        JSONObject script = new JSONObject().put("version", 1).put("revision", 1).put("screen", "background")
                .put("apps", new JSONArray()).put("parameters", new JSONArray().put(new JSONObject().put("name", "item").put("label", "Item")))
                .put("steps", new JSONArray().put(new JSONObject(OPEN))
                        .put(new JSONObject().put("do", "type").put("on", new JSONObject().put("role", "EditText"))
                                .put("text", new JSONObject().put("parameter", "item"))));
        JSONObject status = new JSONObject().put("state", "active").put("uses", 0).put("recent", new JSONArray())
                .put("proven", false).put("scored", new JSONArray()).put("needsRelearn", false).put("scoringVersion", 1);
        File records = new File(context.getFilesDir(), "phone-skills/records");
        records.mkdirs();
        Files.write(new File(records, "phone-add-item.json").toPath(), new JSONObject().put("body", body).put("status", status)
                .put("updated", 1).put("versions", new JSONArray()).put("script", script).toString().getBytes(StandardCharsets.UTF_8));

        Map reply = run(1, "{\"skill\":\"phone-add-item\",\"params\":{\"item\":\"bread\"}}", true);
        assertFalse(PhoneToolServerTest.toolText(reply), PhoneToolServerTest.toolError(reply));
        assertEquals(2, ((List) done(reply, 2).get("steps")).size());
        assertEquals("bread", notes.item.getText().toString());
    }

}
