package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.RectF;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.github.taldafen.dsh_app.phone.a11y.A11yKeeper;
import io.github.taldafen.dsh_app.phone.a11y.DeviceScreen;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.DeviceAppProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import rikka.shizuku.server.ShizukuService;

/**
 * C6: the phone tool server (PhoneBridge serving JsonRpcHandler) as the local runtime uses it: the
 * tool server that each runtime launch starts on loopback TCP, the client presents the token, then
 * sends JSON-RPC lines; every tool call runs through the phone engine (PhoneActionExecutor). The
 * app runs from MainActivity, whose engine answers dsh/phone (actionLog, setPolicies).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceScreen.Screenshots.class, DeviceScreen.HardwareBitmaps.class})
public class PhoneToolServerTest {
    private static final String NOTES = "org.example.notes";
    private Application app;
    private ChannelTester dart;
    private PhoneControl control;
    private PhoneEndpoint endpoint;
    private ServiceController<PhoneA11yService> a11y;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceAppProcess.install(app);
        // The controller is process-wide; each test's app makes its own.
        PhoneControl.instance = null;
        dart = new ChannelTester();
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        control = PhoneControl.Companion.get(app);
        // The port and token each runtime launch (StartTask) hands the runtime.
        endpoint = control.bridge.start(true);
    }

    @After
    public void tearDown() {
        control.bridge.stop();
        ShizukuService.stop();
        if (a11y != null) {
            a11y.destroy();
        }
        PhoneControl.instance = null;
    }

    private Socket connect(String token) throws IOException {
        return connect(endpoint, token);
    }

    /** The runtime's client on the tool server, with the port and token its launch hands it. */
    static public Socket connect(PhoneEndpoint endpoint, String token) throws IOException {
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
        long deadline = System.currentTimeMillis() + 20000;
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

    static Map tool(Socket socket, int id, String name, String arguments) throws IOException {
        return call(socket, id, "tools/call", "{\"name\":\"" + name + "\",\"arguments\":" + arguments + "}");
    }

    /** A tool call that asks the user: the prompt's notification is answered with its action at index choice. */
    static Map answered(Socket socket, int id, String name, String arguments, int choice) throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification"));
        int before = notifications.size();
        send(socket, "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"tools/call\",\"params\":{\"name\":\"" + name
                + "\",\"arguments\":" + arguments + "}}");
        ChannelTester.await(() -> notifications.size() > before);
        List<Notification> shown = notifications.getAllNotifications();
        shown.get(shown.size() - 1).actions[choice].actionIntent.send();
        return (Map) JsonCodec.decode(readLine(socket));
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

    /** The action log as dsh/phone answers it, oldest first: "tool decision" per entry. */
    private List<String> actionLog() {
        List<String> lines = new ArrayList<>();
        for (Object entry : (List) dart.call("dsh/phone", "actionLog", Map.of("limit", 50))) {
            lines.add(0, ((Map) entry).get("tool") + " " + ((Map) entry).get("decision"));
        }
        return lines;
    }

    private void setPolicies(Map<String, Object> policies) {
        assertEquals(true, dart.call("dsh/phone", "setPolicies", policies));
    }

    /** The notes app on screen, read by the accessibility service: a field, a Send button and a scrollable list. */
    private final List<String> done = new ArrayList<>();
    private EditText field;

    private PhoneA11yService showNotes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        field = new EditText(activity);
        Button send = new Button(activity);
        send.setText("Send");
        send.setOnClickListener(v -> done.add("Send"));
        screen.addView(field);
        screen.addView(send);
        activity.setContentView(screen);
        a11y = Robolectric.buildService(PhoneA11yService.class).create();
        PhoneA11yService service = a11y.get();
        service.onServiceConnected();
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(screen);
        AccessibilityNodeInfo fieldNode = AccessibilityNodeInfo.obtain(field);
        fieldNode.setEditable(true);
        fieldNode.setFocused(true);
        AccessibilityNodeInfo sendNode = AccessibilityNodeInfo.obtain(send);
        sendNode.setText("Send");
        sendNode.setClickable(true);
        root.setScrollable(true);
        for (AccessibilityNodeInfo node : List.of(root, fieldNode, sendNode)) {
            node.setPackageName(NOTES);
            node.setVisibleToUser(true);
        }
        shadowOf(root).addChild(fieldNode);
        shadowOf(root).addChild(sendNode);
        shadowOf(service).setRootInActiveWindow(root);
        shadowOf(sendNode).setOnPerformActionListener((action, arguments) -> send.performClick());
        shadowOf(fieldNode).setOnPerformActionListener((action, arguments) -> {
            field.setText(arguments.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));
            fieldNode.setText(field.getText());
            return true;
        });
        shadowOf(root).setOnPerformActionListener((action, arguments) -> done.add("scroll " + action) && false);
        return service;
    }

    private void addNotesApp() {
        ResolveInfo notes = new ResolveInfo();
        notes.nonLocalizedLabel = "My Notes";
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = NOTES;
        notes.activityInfo.name = NOTES + ".Main";
        notes.activityInfo.exported = true;
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = NOTES;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(NOTES);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, notes);
    }

    /** The catalogue is listed; apps and clipboard run, and dsh/phone's actionLog lists each call with its decision. */
    @Test
    public void aClientListsTheToolsAndCallsThem() throws IOException {
        addNotesApp();
        try (Socket socket = connect(endpoint.token)) {
            Map initialized = (Map) call(socket, 1, "initialize", "{\"protocolVersion\":\"2024-11-05\"}").get("result");
            assertEquals("2024-11-05", initialized.get("protocolVersion"));
            assertEquals("dsh-app-phone", ((Map) initialized.get("serverInfo")).get("name"));

            List<Object> names = toolNames(call(socket, 2, "tools/list", "{}"));
            assertTrue(names.containsAll(List.of("apps", "clipboard", "screen", "diagnostics")));

            Map apps = tool(socket, 3, "apps", "{\"query\":\"mynotes\"}");
            assertFalse(toolError(apps));
            assertEquals("\u5339\u914d\u300cmynotes\u300d\u7684\u5e94\u7528 1 \u4e2a\uff08\u540d\u79f0 \u00b7 \u5305\u540d\uff09\uff1a\n"
                    + "My Notes \u00b7 org.example.notes", toolText(apps));

            Map written = tool(socket, 4, "clipboard", "{\"set\":\"hello\"}");
            assertFalse(toolError(written));
            assertEquals("\u5df2\u5199\u5165\u526a\u8d34\u677f\uff085 \u5b57\uff09\u3002", toolText(written));
            ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
            assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // The app is in the foreground (MainActivity), so it may read the clipboard back.
            assertEquals("\u526a\u8d34\u677f\u5185\u5bb9\uff1a\nhello", toolText(tool(socket, 5, "clipboard", "{\"get\":true}")));
            assertTrue(toolError(tool(socket, 6, "clipboard", "{\"set\":\"a\",\"get\":true}")));
        }
        assertEquals(List.of("apps ok", "clipboard ok", "clipboard ok"), actionLog());
    }

    /** screen, tap, type, scroll, key, focus_text, tap_xy (on a screenshot) and collect act on the main screen through the accessibility service. */
    @Test
    public void aClientReadsTheScreenAndActsOnIt() throws IOException {
        setPolicies(Map.of("confirmMode", "always"));
        PhoneA11yService service = showNotes();
        try (Socket socket = connect(endpoint.token)) {
            Map read = tool(socket, 1, "screen", "{}");
            assertFalse(toolText(read), toolError(read));
            String elements = " \u00b7 org.example.notes\n[1] View \u53ef\u6eda\u52a8\n[2] View \u53ef\u8f93\u5165\n[3] View\u300cSend\u300d \u53ef\u70b9";
            assertEquals("\u5c4f\u5e55 s1" + elements, toolText(read));

            Map tapped = tool(socket, 2, "tap", "{\"screen\":\"s1\",\"id\":3}");
            assertFalse(toolText(tapped), toolError(tapped));
            assertEquals(List.of("Send"), done);
            assertEquals("\u5df2\u70b9\u300cSend\u300d\u3002\n\n\u5c4f\u5e55 s2" + elements, toolText(tapped));
            // s1 is stale once s2 was read: nothing runs, and the answer brings the screen as it is now.
            Map stale = tool(socket, 3, "tap", "{\"screen\":\"s1\",\"id\":3}");
            assertTrue(toolError(stale));
            assertTrue(toolText(stale), toolText(stale).contains("\u5c4f\u5e55 s3"));
            assertEquals(1, done.size());

            Map typed = tool(socket, 4, "type", "{\"screen\":\"s3\",\"id\":2,\"text\":\"milk\"}");
            assertFalse(toolText(typed), toolError(typed));
            assertEquals("milk", field.getText().toString());
            Map focused = tool(socket, 5, "focus_text", "{\"observation\":\"s4\",\"text\":\" and eggs\"}");
            assertFalse(toolText(focused), toolError(focused));
            assertEquals("milk and eggs", field.getText().toString());

            Map scrolled = tool(socket, 6, "scroll", "{\"screen\":\"s5\",\"direction\":\"down\"}");
            assertTrue(toolError(scrolled));
            assertEquals("scroll " + AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, done.get(1));
            Map back = tool(socket, 7, "key", "{\"key\":\"back\"}");
            assertFalse(toolText(back), toolError(back));
            assertEquals(List.of(1), shadowOf(service).getGlobalActionsPerformed());

            Map collected = tool(socket, 8, "collect", "{\"screen\":\"s6\",\"list\":1,\"max_pages\":2}");
            assertFalse(toolText(collected), toolError(collected));
            assertTrue(toolText(collected), toolText(collected).contains("1. milk and eggs\n2. Send"));

            // A coordinate gesture needs the screenshot last returned.
            Map tapXy = tool(socket, 9, "tap_xy", "{\"observation\":\"s7\",\"x\":5,\"y\":5}");
            assertTrue(toolError(tapXy));
            assertTrue(toolText(tapXy), toolText(tapXy).startsWith("\u622a\u56fe s7 \u4e0d\u662f\u6700\u8fd1\u4e00\u6b21\u8fd4\u56de\u7684\u622a\u56fe"));
            // A screen read with its screenshot lets one coordinate gesture run there.
            Map seen = (Map) ((List) ((Map) tool(socket, 10, "screen", "{\"image\":true}").get("result")).get("content")).get(1);
            assertEquals("image/jpeg", seen.get("mimeType"));
            assertEquals(320, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode((String) seen.get("data")))).getWidth());
            Map tappedXy = tool(socket, 11, "tap_xy", "{\"observation\":\"s9\",\"x\":5,\"y\":5}");
            assertTrue(toolText(tappedXy), toolText(tappedXy).startsWith("\u5df2\u6267\u884c\u622a\u56fe\u5750\u6807\u624b\u52bf"));
            RectF at = new RectF();
            shadowOf(service).getGesturesDispatched().get(0).description().getStroke(0).getPath().computeBounds(at, true);
            assertEquals(new RectF(5, 5, 5, 5), at);
        }
        assertEquals(List.of("screen ok", "tap allowed", "tap stale", "type allowed", "focus_text allowed", "scroll failed",
                "key ok", "collect ok", "tap_xy stale", "screen ok", "tap_xy allowed"), actionLog());
    }

    /** What setPolicies denies the policy engine refuses; a package listed for it asks before each write. */
    @Test
    public void thePolicyEngineRefusesWhatThePoliciesDenyAndAsksFirst() throws Exception {
        showNotes();
        addNotesApp();
        setPolicies(Map.of("confirmEveryWritePackages", List.of(NOTES)));
        try (Socket socket = connect(endpoint.token)) {
            tool(socket, 1, "screen", "{}");
            // Each tap waits for the user: allowed once, then rejected.
            Map first = answered(socket, 2, "tap", "{\"screen\":\"s1\",\"id\":3}", 0);
            assertFalse(toolText(first), toolError(first));
            Map second = answered(socket, 3, "tap", "{\"screen\":\"s2\",\"id\":3}", 1);
            assertTrue(toolText(second), toolError(second));
            assertEquals(List.of("Send"), done);

            setPolicies(Map.of("denyPackages", List.of(NOTES)));
            Map refused = tool(socket, 4, "tap", "{\"screen\":\"s2\",\"id\":3}");
            assertTrue(toolError(refused));
            assertTrue(toolText(refused), toolText(refused).contains("org.example.notes"));
            assertEquals(1, done.size());
            Map opened = tool(socket, 5, "open", "{\"app\":\"org.example.notes\"}");
            assertTrue(toolError(opened));
            assertTrue(toolText(opened), toolText(opened).contains("My Notes"));
            assertEquals(null, shadowOf(app).getNextStartedActivity());
            Map unread = tool(socket, 6, "screen", "{}");
            assertTrue(toolError(unread));
            assertFalse(toolText(unread).contains("Send"));
        }
        assertEquals(List.of("screen ok", "tap confirmed", "tap refused:user", "tap refused:denied", "open refused:denied",
                "screen refused:read"), actionLog());
    }

    /** open, intent, notify, calendar_list and handoff work through the system and the user; android_shell runs once the user allows it. */
    @Test
    public void systemToolsHandOffAndTheShellRunThroughTheEngine() throws Exception {
        setPolicies(Map.of("confirmMode", "always"));
        addNotesApp();
        // The shell runs over Shizuku as the shell user, offered while the accessibility service is on.
        ShizukuService.start(app).allowPermission(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app.getPackageName(), A11yKeeper.SERVICE).flattenToString());
        assertEquals(true, ((Map) dart.call("dsh/phone", "configureAndroidShell", Map.of("enabled", true, "backend", "shizuku"))).get("ok"));
        assertEquals(true, ((Map) PrivilegedConnectTest.deviceCall(dart, "androidShellConnect", null)).get("ok"));
        try (Socket socket = connect(endpoint.token)) {
            Map opened = tool(socket, 1, "open", "{\"app\":\"My Notes\"}");
            assertFalse(toolText(opened), toolError(opened));
            assertEquals(NOTES, shadowOf(app).getNextStartedActivity().getPackage());
            Map dialed = tool(socket, 2, "intent", "{\"kind\":\"dial\",\"number\":\"+1 (23) 45-6\"}");
            assertFalse(toolText(dialed), toolError(dialed));
            Intent dial = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:%2B1(23)45-6", dial.getDataString());
            assertTrue(toolError(tool(socket, 3, "intent", "{\"kind\":\"alarm\",\"hour\":24}")));

            Map notified = tool(socket, 4, "notify", "{\"title\":\"Milk\",\"text\":\"Buy milk\"}");
            assertEquals("\u5df2\u53d1\u901a\u77e5\u300cMilk\u300d\u3002", toolText(notified));
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService("notification"));
            assertEquals("Milk", notifications.getNotification("dsh-phone-sys", 4101).extras.getString(Notification.EXTRA_TITLE));
            Map calendar = tool(socket, 5, "calendar_list", "{\"start_date\":\"2026-10-01\",\"end_date\":\"2026-10-08\"}");
            assertTrue(toolText(calendar), toolText(calendar).startsWith("CALENDAR_PERMISSION_REQUIRED"));

            Map handedOff = answered(socket, 6, "handoff", "{\"reason\":\"Enter the PIN\"}", 0);
            assertTrue(toolText(handedOff), toolText(handedOff).startsWith("\u7528\u6237\u70b9\u4e86\u300c\u7ee7\u7eed\u300d"));

            // The user allows the command for the task: the next one runs without asking.
            Map shell = answered(socket, 7, "android_shell", "{\"command\":\"id\",\"timeout_ms\":5000}", 1);
            assertFalse(toolText(shell), toolError(shell));
            assertTrue(toolText(shell), ((String) ((Map) JsonCodec.decode(toolText(shell))).get("stdout")).startsWith("uid="));
            // It runs in the Shizuku user service's own process, as the shell user.
            Map again = tool(socket, 8, "android_shell", "{\"command\":\"echo $DEVICE_UID\",\"timeout_ms\":5000}");
            assertEquals("2000\n", ((Map) JsonCodec.decode(toolText(again))).get("stdout"));
        }
        assertEquals(List.of("open ok", "intent ok", "notify ok", "calendar_list failed", "handoff continue",
                "android_shell ok", "android_shell ok"), actionLog());
    }

    @Test
    public void callsTheCodeRefusesAreAnsweredAsErrors() throws IOException {
        try (Socket socket = connect(endpoint.token)) {
            Map unknown = tool(socket, 1, "fly", "{}");
            assertTrue(toolError(unknown));
            assertTrue(toolText(unknown).startsWith("\u6ca1\u6709\u8fd9\u4e2a\u624b\u673a\u5de5\u5177\uff1afly"));
            // diagnostics answers only a call that says who made it.
            Map diagnostics = tool(socket, 3, "diagnostics", "{}");
            assertEquals("{\"code\":\"diagnostics_caller_required\"}", toolText(diagnostics));
            Map badSection = call(socket, 4, "tools/call", "{\"name\":\"diagnostics\",\"arguments\":{\"section\":\"nope\"},"
                    + "\"_meta\":{\"dsh-go/phone-caller\":{\"v\":1,\"sessionId\":\"s\",\"runId\":\"r\",\"callId\":\"c\"}}}");
            assertEquals("{\"code\":\"invalid_arguments\"}", toolText(badSection));
            assertEquals(-32602L, ((Map) call(socket, 5, "tools/call", "{}").get("error")).get("code"));
            assertEquals(-32601L, ((Map) call(socket, 6, "resources/list", "{}").get("error")).get("code"));

            // task is hidden and refused until the user picks the operator model.
            assertFalse(toolNames(call(socket, 7, "tools/list", "{}")).contains("task"));
            assertTrue(toolError(tool(socket, 8, "task", "{\"goal\":\"x\"}")));
            app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                    .putString("flutter.phone_operator_model", "{\"provider\":\"p\",\"model\":\"m\"}").commit();
            assertTrue(toolNames(call(socket, 9, "tools/list", "{}")).contains("task"));

            // With phone control off no tool runs.
            dart.call("dsh/phone", "setEnabled", Map.of("enabled", false));
            Map off = tool(socket, 10, "clipboard", "{\"set\":\"x\"}");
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
