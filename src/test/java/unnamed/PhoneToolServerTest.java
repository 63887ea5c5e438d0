package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * C6: the phone tool server (PhoneBridge serving JsonRpcHandler) as the local runtime uses it: the
 * runtime start starts it on loopback TCP, the client presents the token, then sends JSON-RPC lines.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneToolServerTest {
    private Application app;
    private PhoneControl control;
    private PhoneEndpoint endpoint;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The controller is process-wide; each test makes it on its own application.
        PhoneControl.instance = null;
        control = PhoneControl.Companion.get(app);
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, true).commit();
        // As StartTask starts it for each runtime launch.
        endpoint = control.bridge.start(true);
    }

    @After
    public void tearDown() {
        control.bridge.stop();
    }

    private Socket connect(String token) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), endpoint.tcpPort);
        socket.setSoTimeout(20);
        send(socket, "{\"token\":\"" + token + "\"}");
        return socket;
    }

    static public void send(Socket socket, String line) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** The next line the server writes, or null once it closes; the main looper runs meanwhile. */
    static public String readLine(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            int b;
            try {
                b = in.read();
            } catch (SocketTimeoutException e) {
                ShadowLooper.idleMainLooper();
                continue;
            }
            if (b == -1) {
                return null;
            }
            if (b == '\n') {
                return line.toString(StandardCharsets.UTF_8);
            }
            line.write(b);
        }
        throw new AssertionError("no reply");
    }

    static public Map call(Socket socket, int id, String method, String params) throws IOException {
        send(socket, "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"" + method + "\",\"params\":" + params + "}");
        Map reply = (Map) JsonCodec.decode(readLine(socket));
        assertEquals((long) id, reply.get("id"));
        return reply;
    }

    static public String toolText(Map reply) {
        return (String) ((Map) ((List) ((Map) reply.get("result")).get("content")).get(0)).get("text");
    }

    static public boolean toolError(Map reply) {
        return Boolean.TRUE.equals(((Map) reply.get("result")).get("isError"));
    }

    private static List<Object> toolNames(Map reply) {
        List<Object> names = new ArrayList<>();
        for (Object tool : (List) ((Map) reply.get("result")).get("tools")) {
            names.add(((Map) tool).get("name"));
        }
        return names;
    }

    @Test
    public void aClientListsTheToolsAndCallsThem() throws IOException {
        ResolveInfo notes = new ResolveInfo();
        notes.nonLocalizedLabel = "My Notes";
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.Main";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = "org.example.notes";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        try (Socket socket = connect(endpoint.token)) {
            Map initialized = (Map) call(socket, 1, "initialize", "{\"protocolVersion\":\"2024-11-05\"}").get("result");
            assertEquals("2024-11-05", initialized.get("protocolVersion"));
            assertEquals("dsh-app-phone", ((Map) initialized.get("serverInfo")).get("name"));

            List<Object> names = toolNames(call(socket, 2, "tools/list", "{}"));
            assertTrue(names.containsAll(List.of("apps", "clipboard", "screen", "diagnostics")));

            Map apps = call(socket, 3, "tools/call", "{\"name\":\"apps\",\"arguments\":{\"query\":\"mynotes\"}}");
            assertFalse(toolError(apps));
            assertEquals("\u5339\u914d\u300cmynotes\u300d\u7684\u5e94\u7528 1 \u4e2a\uff08\u540d\u79f0 \u00b7 \u5305\u540d\uff09\uff1a\n"
                    + "My Notes \u00b7 org.example.notes", toolText(apps));

            Map written = call(socket, 4, "tools/call", "{\"name\":\"clipboard\",\"arguments\":{\"set\":\"hello\"}}");
            assertFalse(toolError(written));
            assertEquals("\u5df2\u5199\u5165\u526a\u8d34\u677f\uff085 \u5b57\uff09\u3002", toolText(written));
            ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
            assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void aClientReadsTheScreenAndTapsAnElement() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        EditText field = new EditText(activity);
        Button send = new Button(activity);
        send.setText("Send");
        List<String> clicked = new ArrayList<>();
        send.setOnClickListener(v -> clicked.add("Send"));
        screen.addView(field);
        screen.addView(send);
        activity.setContentView(screen);
        // The accessibility service reads the activity's views; their node actions reach the views.
        ServiceController<PhoneA11yService> controller = Robolectric.buildService(PhoneA11yService.class).create();
        PhoneA11yService service = controller.get();
        service.onServiceConnected();
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(screen);
        root.setPackageName(app.getPackageName());
        AccessibilityNodeInfo fieldNode = AccessibilityNodeInfo.obtain(field);
        fieldNode.setEditable(true);
        AccessibilityNodeInfo sendNode = AccessibilityNodeInfo.obtain(send);
        sendNode.setText("Send");
        sendNode.setClickable(true);
        for (AccessibilityNodeInfo node : List.of(root, fieldNode, sendNode)) {
            node.setVisibleToUser(true);
        }
        shadowOf(root).addChild(fieldNode);
        shadowOf(root).addChild(sendNode);
        shadowOf(service).setRootInActiveWindow(root);
        shadowOf(sendNode).setOnPerformActionListener((action, arguments) -> send.performClick());
        try (Socket socket = connect(endpoint.token)) {
            Map read = call(socket, 1, "tools/call", "{\"name\":\"screen\",\"arguments\":{}}");
            assertFalse(toolError(read));
            String elements = " \u00b7 DSH\uff08io.github.taldafen.dsh_app\uff09\n[1] View \u53ef\u8f93\u5165\n[2] View\u300cSend\u300d \u53ef\u70b9";
            assertEquals("\u5c4f\u5e55 s1" + elements, toolText(read));
            Map tapped = call(socket, 2, "tools/call", "{\"name\":\"tap\",\"arguments\":{\"screen\":\"s1\",\"id\":2}}");
            assertFalse(toolError(tapped));
            assertEquals(List.of("Send"), clicked);
            assertEquals("\u5df2\u70b9\u300cSend\u300d\u3002\n\n\u5c4f\u5e55 s2" + elements, toolText(tapped));
            // s1 is stale once s2 was read: nothing runs.
            Map stale = call(socket, 3, "tools/call", "{\"name\":\"tap\",\"arguments\":{\"screen\":\"s1\",\"id\":2}}");
            assertTrue(toolError(stale));
            assertEquals(1, clicked.size());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void callsTheCodeRefusesAreAnsweredAsErrors() throws IOException {
        try (Socket socket = connect(endpoint.token)) {
            Map unknown = call(socket, 1, "tools/call", "{\"name\":\"fly\",\"arguments\":{}}");
            assertTrue(toolError(unknown));
            assertTrue(toolText(unknown).startsWith("\u6ca1\u6709\u8fd9\u4e2a\u624b\u673a\u5de5\u5177\uff1afly"));
            Map both = call(socket, 2, "tools/call", "{\"name\":\"clipboard\",\"arguments\":{\"set\":\"a\",\"get\":true}}");
            assertTrue(toolError(both));
            // diagnostics answers only a call that says who made it.
            Map diagnostics = call(socket, 3, "tools/call", "{\"name\":\"diagnostics\",\"arguments\":{}}");
            assertEquals("{\"code\":\"diagnostics_caller_required\"}", toolText(diagnostics));
            Map badSection = call(socket, 4, "tools/call", "{\"name\":\"diagnostics\",\"arguments\":{\"section\":\"nope\"},"
                    + "\"_meta\":{\"dsh-go/phone-caller\":{\"v\":1,\"sessionId\":\"s\",\"runId\":\"r\",\"callId\":\"c\"}}}");
            assertEquals("{\"code\":\"invalid_arguments\"}", toolText(badSection));
            assertEquals(-32602L, ((Map) call(socket, 5, "tools/call", "{}").get("error")).get("code"));
            assertEquals(-32601L, ((Map) call(socket, 6, "resources/list", "{}").get("error")).get("code"));

            // task is hidden and refused until the user picks the operator model.
            assertFalse(toolNames(call(socket, 7, "tools/list", "{}")).contains("task"));
            assertTrue(toolError(call(socket, 8, "tools/call", "{\"name\":\"task\",\"arguments\":{\"goal\":\"x\"}}")));
            app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                    .putString("flutter.phone_operator_model", "{\"provider\":\"p\",\"model\":\"m\"}").commit();
            assertTrue(toolNames(call(socket, 9, "tools/list", "{}")).contains("task"));

            // With phone control off no tool runs.
            app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, false).commit();
            Map off = call(socket, 10, "tools/call", "{\"name\":\"clipboard\",\"arguments\":{\"set\":\"x\"}}");
            assertTrue(toolError(off));
            assertFalse(app.getSystemService(ClipboardManager.class).hasPrimaryClip());
        }
    }

    @Test
    public void aWrongTokenClosesTheConnectionUnanswered() throws IOException {
        try (Socket socket = connect("not-the-token")) {
            assertEquals(null, readLine(socket));
        }
    }
}
