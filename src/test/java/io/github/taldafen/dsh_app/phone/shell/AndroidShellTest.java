package io.github.taldafen.dsh_app.phone.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import rikka.shizuku.server.ShizukuService;

/** D8: the Android shell over Shizuku: configure, connect (probe), run a command and read its snapshot. */
@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AndroidShellController shell;

    @Before
    public void connect() throws Exception {
        // Shizuku's user service runs as the shell user.
        ShadowProcess.setUid(2000);
        ShizukuService.start(context).allowPermission(true);
        shell = new AndroidShellController(context, () -> Unit.INSTANCE);
        assertEquals(true, shell.configure(true, "shizuku").get("ok"));
        Map<String, Object> connected = offMain(() -> shell.connect(null));
        assertEquals(connected.toString(), true, connected.get("ok"));
    }

    @Test
    public void idRunsInTheShellAndItsOutputComesBack() throws Exception {
        Map<String, Object> result = offMain(() -> shell.execute(1L, "id; echo done >&2", 5000L, () -> true, () -> true));

        assertEquals(result.toString(), true, result.get("ok"));
        assertEquals(true, result.get("done"));
        assertEquals(0, result.get("exitCode"));
        assertTrue(result.toString(), ((String) result.get("stdout")).startsWith("uid="));
        assertEquals("done\n", result.get("stderr"));
        assertEquals(true, shell.status().get("connected"));
    }

    @Test
    public void aCommandPastItsTimeoutIsStoppedAndSaysSo() throws Exception {
        Map<String, Object> result = offMain(() -> shell.execute(2L, "sleep 5", 300L, () -> true, () -> true));

        assertEquals(true, result.get("timedOut"));
        assertEquals("timeout", result.get("errorCode"));
        assertEquals(null, result.get("exitCode"));
    }

    @Test
    public void refusedCommandsNeverRun() throws Exception {
        assertEquals("invalidCommand", shell.execute(3L, "echo \u0007", 5000L, () -> true, () -> true).get("errorCode"));
        assertEquals("denied", shell.execute(4L, "echo hi", 5000L, () -> true, () -> false).get("errorCode"));
        shell.configure(false, "shizuku");
        assertEquals("disabled", shell.execute(5L, "echo hi", 5000L, () -> true, () -> true).get("errorCode"));
        assertEquals(false, shell.status().get("connected"));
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
