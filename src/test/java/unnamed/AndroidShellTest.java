package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.provider.Settings;

import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.phone.a11y.A11yKeeper;
import io.github.taldafen.dsh_app.phone.background.DeviceAppProcess;

import io.github.taldafen.dsh_app.phone.shell.AndroidShellController;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rikka.shizuku.server.ShizukuService;

/**
 * D8: the Android shell, configured and connected on dsh/phone over Shizuku (its user service runs in
 * a process of its own as the shell user) and over a paired adb (its helper started with app_process
 * in adbd's shell); its status, and a command run through it as the android_shell tool runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChannelTester dart;
    private LocalAdbd adbd;
    private long calls = 1;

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
    }

    @After
    public void stop() {
        if (adbd != null) adbd.stop();
        ShizukuService.stop();
    }

    private Map<?, ?> phone(String method, Object args) {
        return (Map<?, ?>) PrivilegedConnectTest.deviceCall(dart, method, args);
    }

    /**
     * A command as the android_shell tool runs it on the connected shell, confirmed by the user. (The
     * tool on the phone tool server asks its confirmation for a running task, and no task starts from
     * the tool server in this build.)
     */
    private Map<String, Object> run(String command, long timeoutMs, boolean confirmed) throws Exception {
        Future<Map<String, Object>> result = start(command, timeoutMs, confirmed);
        ChannelTester.await(result::isDone);
        return result.get(10, TimeUnit.SECONDS);
    }

    private Future<Map<String, Object>> start(String command, long timeoutMs, boolean confirmed) {
        AndroidShellController shell = PhoneControl.Companion.get(app).shell;
        long id = calls++;
        return Executors.newSingleThreadExecutor().submit(() -> shell.execute(id, command, timeoutMs, () -> true, () -> confirmed));
    }

    @Test
    public void overShizukuTheShellRunsACommandAsTheShellUser() throws Exception {
        ShizukuService.start(app).allowPermission(true);
        assertEquals(true, phone("configureAndroidShell", Map.of("enabled", true, "backend", "shizuku")).get("ok"));
        Map<?, ?> connected = phone("androidShellConnect", null);
        assertEquals(connected.toString(), true, connected.get("ok"));
        assertEquals(true, ((Map<?, ?>) phone("androidShellStatus", null).get("shizuku")).get("connected"));

        Map<?, ?> ran = run("echo $DEVICE_UID; echo done >&2", 5000, true);
        assertEquals(ran.toString(), 0, ((Number) ran.get("exitCode")).intValue());
        assertEquals("2000\n", ran.get("stdout"));
        assertEquals("done\n", ran.get("stderr"));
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
        assertEquals("2000\n", run("echo $DEVICE_UID", 5000, true).get("stdout"));
    }

    @Test
    public void aCommandPastItsTimeoutOrRefusedNeverRunsOn() throws Exception {
        ShizukuService.start(app).allowPermission(true);
        phone("configureAndroidShell", Map.of("enabled", true, "backend", "shizuku"));
        assertEquals(true, phone("androidShellConnect", null).get("ok"));

        Map<?, ?> late = run("sleep 5", 300, true);
        assertEquals(late.toString(), true, late.get("timedOut"));
        assertEquals("timeout", late.get("errorCode"));
        assertEquals(null, late.get("exitCode"));
        // androidShellStop cancels what is running (a stop before it runs finds nothing to cancel).
        Future<Map<String, Object>> running = start("sleep 5", 10_000, true);
        long deadline = System.currentTimeMillis() + 5_000;
        while (!running.isDone() && System.currentTimeMillis() < deadline) {
            assertEquals(true, dart.call("dsh/phone", "androidShellStop", null));
            Thread.sleep(50);
        }
        assertEquals("cancelled", running.get(1, TimeUnit.SECONDS).get("errorCode"));
        assertEquals("invalidCommand", run("echo \u0007", 5000, true).get("errorCode"));
        assertEquals("denied", run("echo hi", 5000, false).get("errorCode"));
        phone("configureAndroidShell", Map.of("enabled", false, "backend", "shizuku"));
        assertEquals("disabled", run("echo hi", 5000, true).get("errorCode"));
        assertEquals(false, ((Map<?, ?>) phone("androidShellStatus", null).get("shizuku")).get("connected"));
        assertEquals("invalidArguments", phone("configureAndroidShell", Map.of("enabled", true, "backend", "telnet")).get("errorCode"));
    }
}
