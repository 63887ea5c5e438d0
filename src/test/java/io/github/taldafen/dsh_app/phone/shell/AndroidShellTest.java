package io.github.taldafen.dsh_app.phone.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.phone.a11y.A11yKeeper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import rikka.shizuku.server.ShizukuService;
import unnamed.FlutterEngine;
import unnamed.KeepStateOwner;
import unnamed.MethodCall;
import unnamed.PhoneControl;
import unnamed.StandardMethodCodec;

/**
 * D8: the Android shell over Shizuku, configured, connected (probe), asked for its status and stopped
 * on dsh/phone; a command (as the android_shell tool runs it) and its snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FlutterEngine engine;
    private AndroidShellController shell;

    @Before
    public void connect() throws Exception {
        io.github.taldafen.dsh_app.phone.background.DeviceAppProcess.install(context);
        ShizukuService.start(context).allowPermission(true);
        // The shell is offered while the app's accessibility service is on.
        ContentResolver resolver = context.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context.getPackageName(), A11yKeeper.SERVICE).flattenToString());
        PhoneControl.instance = null;
        engine = new FlutterEngine(context);
        engine.getPlugins().add(new KeepStateOwner());
        Map configured = (Map) call("configureAndroidShell", Map.of("enabled", true, "backend", "shizuku"));
        assertEquals(configured.toString(), true, configured.get("ok"));
        Map connected = (Map) call("androidShellConnect", null);
        assertEquals(connected.toString(), true, connected.get("ok"));
        shell = PhoneControl.Companion.get(context).shell;
    }

    @Test
    public void idRunsInTheShellAndItsOutputComesBack() throws Exception {
        Map<String, Object> result = offMain(() -> shell.execute(1L, "id; echo done >&2", 5000L, () -> true, () -> true));

        assertEquals(result.toString(), true, result.get("ok"));
        assertEquals(true, result.get("done"));
        assertEquals(0, result.get("exitCode"));
        assertTrue(result.toString(), ((String) result.get("stdout")).startsWith("uid="));
        assertEquals("done\n", result.get("stderr"));
        Map status = (Map) call("androidShellStatus", null);
        assertEquals(status.toString(), true, status.get("connected"));
    }

    @Test
    public void aCommandPastItsTimeoutOrStoppedEndsAndSaysSo() throws Exception {
        Map<String, Object> result = offMain(() -> shell.execute(2L, "sleep 5", 300L, () -> true, () -> true));

        assertEquals(true, result.get("timedOut"));
        assertEquals("timeout", result.get("errorCode"));
        assertEquals(null, result.get("exitCode"));

        // androidShellStop cancels what is running.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<Map<String, Object>> running = worker.submit(() -> shell.execute(3L, "sleep 5", 10_000L, () -> true, () -> true));
        // Stopped as soon as it runs (a stop before that finds nothing to cancel).
        long deadline = System.currentTimeMillis() + 5_000;
        while (!running.isDone() && System.currentTimeMillis() < deadline) {
            assertEquals(true, call("androidShellStop", null));
            Thread.sleep(50);
        }
        Map<String, Object> stopped = running.get(1, TimeUnit.SECONDS);
        worker.shutdownNow();
        assertEquals(stopped.toString(), "cancelled", stopped.get("errorCode"));
    }

    @Test
    public void refusedCommandsNeverRun() throws Exception {
        assertEquals("invalidCommand", shell.execute(3L, "echo \u0007", 5000L, () -> true, () -> true).get("errorCode"));
        assertEquals("denied", shell.execute(4L, "echo hi", 5000L, () -> true, () -> false).get("errorCode"));
        call("configureAndroidShell", Map.of("enabled", false, "backend", "shizuku"));
        assertEquals("disabled", shell.execute(5L, "echo hi", 5000L, () -> true, () -> true).get("errorCode"));
        assertEquals(false, ((Map) call("androidShellStatus", null)).get("connected"));
        assertEquals("invalidArguments",
                ((Map) call("configureAndroidShell", Map.of("enabled", true, "backend", "telnet"))).get("errorCode"));
    }

    @Test
    public void overAdbTheShellPairsWithTheCodeTheDeviceShows() throws Exception {
        LocalAdbd adbd = LocalAdbd.start("482913");
        try {
            assertEquals(true, ((Map) call("configureAndroidShell", Map.of("enabled", true, "backend", "adb"))).get("ok"));
            assertEquals(true, ((Map) call("androidShellStartPairing", null)).get("ok"));
            assertEquals(false, ((Map) call("androidShellPair", Map.of("code", "111111", "port", adbd.pairingPort))).get("ok"));
            assertEquals(false, ((Map) ((Map) call("androidShellStatus", null)).get("adb")).get("paired"));
            Map paired = (Map) call("androidShellPair", Map.of("code", "482913", "port", adbd.pairingPort));
            assertEquals(paired.toString(), true, paired.get("ok"));
            Map status = (Map) call("androidShellStatus", null);
            assertEquals(status.toString(), "adb", status.get("backend"));
            assertEquals(true, ((Map) status.get("adb")).get("paired"));
            assertEquals("invalidArguments", ((Map) call("androidShellPair", Map.of("code", "482913", "port", "x"))).get("errorCode"));
        } finally {
            adbd.stop();
        }
    }

    /** A dsh/phone call through the engine's messenger, as the Dart side makes it; its decoded reply. */
    private Object call(String method, Object args) throws Exception {
        Object[] reply = {null};
        engine.getDartExecutor().send("dsh/phone",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), bytes -> reply[0] = bytes);
        long deadline = System.currentTimeMillis() + 20_000;
        while (reply[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        return StandardMethodCodec.INSTANCE.decodeEnvelope((java.nio.ByteBuffer) reply[0]);
    }

    /** Runs a blocking call on a worker while the main looper keeps running, as on a device. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = worker.submit(call);
            long deadline = System.currentTimeMillis() + 20_000;
            while (!result.isDone() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            return result.get(1, TimeUnit.SECONDS);
        } finally {
            worker.shutdownNow();
        }
    }
}
