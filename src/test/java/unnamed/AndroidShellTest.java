package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.provider.Settings;

import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.phone.a11y.A11yKeeper;
import io.github.taldafen.dsh_app.phone.background.DeviceAppProcess;

import java.net.Socket;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;

/**
 * D8: the Android shell, configured and connected on dsh/phone over a paired adb (its helper started
 * with app_process in adbd's shell), and the android_shell tool as the runtime's client calls it on
 * the phone tool server, with the user's confirmation answered on its notification. (PhoneToolServerTest
 * runs the tool over Shizuku; here, adb and the error paths.)
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {
    private static final int ALLOW_ONCE = 0, ALLOW_FOR_TASK = 1, REJECT = 2;
    private final Application app = RuntimeEnvironment.getApplication();
    private ChannelTester dart;
    private PhoneControl control;
    private Socket runtime;
    private LocalAdbd adbd;
    private int calls;

    @Before
    public void launch() throws Exception {
        DeviceAppProcess.install(app);
        // The shell is offered while the app's accessibility service is on.
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app.getPackageName(), A11yKeeper.SERVICE).flattenToString());
        dart = new ChannelTester();
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        control = PhoneControl.Companion.get(app);
        PhoneEndpoint endpoint = control.bridge.start(true);
        runtime = PhoneToolServerTest.connect(endpoint, endpoint.token);
    }

    @After
    public void stop() throws Exception {
        runtime.close();
        control.bridge.stop();
        if (adbd != null) adbd.stop();
        ShizukuService.stop();
        PhoneControl.instance = null;
    }

    private Map<?, ?> phone(String method, Object args) {
        return (Map<?, ?>) PrivilegedConnectTest.deviceCall(dart, method, args);
    }

    private static String shellArgs(String command, long timeoutMs) {
        return "{\"command\":\"" + command + "\",\"timeout_ms\":" + timeoutMs + "}";
    }

    /** The shell's result that the tool answers. */
    private static Map<?, ?> result(Map reply) {
        return (Map<?, ?>) JsonCodec.decode(PhoneToolServerTest.toolText(reply));
    }

    /** android_shell on the tool server, asking the user, who answers with the choice. */
    private Map<?, ?> run(String command, long timeoutMs, int choice) throws Exception {
        return result(PhoneToolServerTest.answered(runtime, ++calls, "android_shell", shellArgs(command, timeoutMs), choice));
    }

    /** android_shell on the tool server, when the user is not asked. */
    private Map<?, ?> run(String command, long timeoutMs) throws Exception {
        return result(PhoneToolServerTest.tool(runtime, ++calls, "android_shell", shellArgs(command, timeoutMs)));
    }

    @Test
    public void overAdbTheShellPairsWithTheCodeTheDeviceShowsAndConnects() throws Exception {
        adbd = LocalAdbd.start("482913");
        assertEquals(true, phone("configureAndroidShell", Map.of("enabled", true, "backend", "adb")).get("ok"));
        assertEquals(true, phone("androidShellStartPairing", null).get("ok"));
        assertEquals(false, phone("androidShellPair", Map.of("code", "111111", "port", adbd.pairingPort)).get("ok"));
        assertEquals(false, ((Map<?, ?>) phone("androidShellStatus", null).get("adb")).get("paired"));
        assertEquals("invalidArguments", phone("androidShellPair", Map.of("code", "482913", "port", "x")).get("errorCode"));
        Map<?, ?> paired = phone("androidShellPair", Map.of("code", "482913", "port", adbd.pairingPort));
        assertEquals(paired.toString(), true, paired.get("ok"));

        // The helper starts in adbd's shell within the app's wait for its first answer.
        Map<?, ?> connected = phone("androidShellConnect", Map.of("port", adbd.connectPort));
        assertEquals(connected.toString(), true, connected.get("ok"));
        Map<?, ?> status = phone("androidShellStatus", null);
        assertEquals("adb", status.get("backend"));
        assertEquals(true, ((Map<?, ?>) status.get("adb")).get("connected"));
        assertEquals("2000\n", run("echo $DEVICE_UID", 5000, ALLOW_ONCE).get("stdout"));
    }

    @Test
    public void aCommandPastItsTimeoutStoppedOrRefusedNeverRunsOn() throws Exception {
        ShizukuService.start(app).allowPermission(true);
        phone("configureAndroidShell", Map.of("enabled", true, "backend", "shizuku"));
        assertEquals(true, phone("androidShellConnect", null).get("ok"));
        assertEquals(true, ((Map<?, ?>) phone("androidShellStatus", null).get("shizuku")).get("connected"));

        assertEquals("denied", run("echo hi", 5000, REJECT).get("errorCode"));
        // Allowed for the task, the next commands run without asking.
        Map<?, ?> late = run("sleep 5", 300, ALLOW_FOR_TASK);
        assertEquals(late.toString(), true, late.get("timedOut"));
        assertEquals("timeout", late.get("errorCode"));
        assertEquals(null, late.get("exitCode"));
        // androidShellStop cancels what is running (a stop before it runs finds nothing to cancel).
        PhoneToolServerTest.send(runtime, "{\"jsonrpc\":\"2.0\",\"id\":" + ++calls
                + ",\"method\":\"tools/call\",\"params\":{\"name\":\"android_shell\",\"arguments\":" + shellArgs("sleep 5", 10_000) + "}}");
        long deadline = System.currentTimeMillis() + 5_000;
        while (runtime.getInputStream().available() == 0 && System.currentTimeMillis() < deadline) {
            assertEquals(true, dart.call("dsh/phone", "androidShellStop", null));
            Thread.sleep(50);
        }
        assertEquals("cancelled", result((Map) JsonCodec.decode(PhoneToolServerTest.readLine(runtime))).get("errorCode"));
        // The tool refuses a control character before the shell sees it.
        assertEquals("invalidArguments", run("echo \\u0007", 5000).get("errorCode"));
        phone("configureAndroidShell", Map.of("enabled", false, "backend", "shizuku"));
        assertEquals("disabled", run("echo hi", 5000).get("errorCode"));
        assertEquals(false, ((Map<?, ?>) phone("androidShellStatus", null).get("shizuku")).get("connected"));
        assertEquals("invalidArguments", phone("configureAndroidShell", Map.of("enabled", true, "backend", "telnet")).get("errorCode"));
    }
}
