package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.github.taldafen.dsh_app.phone.background.DeviceAppProcess;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C1: a task that was running when the app's process ended is in the interrupted-task journal of
 * the next process, which the user acknowledges. The journal keys its records on the process that
 * wrote them (TaskRecordStore.sessionId, drawn once a process), so the earlier process is a process
 * of its own, on this test's storage as a device keeps the app's files.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskInterruptionTest {
    @After
    public void tearDown() {
        PhoneControl.instance = null;
        FlutterEngineCache.getInstance().put("dsh-main", null);
    }

    @Test
    public void aTaskTheEndedProcessLeftRunningIsAcknowledgedInTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File prefs = new File(app.getDataDir(), "shared_prefs");
        prefs.mkdirs();
        Process earlier = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-XX:TieredStopAtLevel=1",
                "-Drobolectric.usePreinstrumentedJars=false", "--add-opens", "java.base/java.io=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), DeviceAppProcess.class.getName(),
                EarlierProcess.class.getName(), prefs.getPath()).redirectErrorStream(true).start();
        String output = new String(earlier.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, earlier.waitFor());

        PhoneControl.instance = null;
        ChannelTester dart = new ChannelTester();
        Map journal = (Map) ((Map) dart.call("dsh/phone", "status", null)).get("taskInterruption");
        assertEquals(String.valueOf(journal), "ready", journal.get("state"));
        assertEquals(1, journal.get("count"));
        assertEquals(false, dart.call("dsh/phone", "acknowledgeTaskInterruption", Map.of("batchToken", "other")));
        assertEquals(true, dart.call("dsh/phone", "acknowledgeTaskInterruption", Map.of("batchToken", journal.get("batchToken"))));
        Map acknowledged = (Map) ((Map) dart.call("dsh/phone", "status", null)).get("taskInterruption");
        assertEquals(0, acknowledged.get("count"));
        assertEquals(null, acknowledged.get("batchToken"));
    }

    /**
     * The app's earlier process (run by DeviceAppProcess, whose Android is Robolectric), whose files
     * are the test's: launched, the runtime's client starts a task, and the process is killed while
     * the task runs.
     */
    public static final class EarlierProcess {
        public static void main(String[] args) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Files.createSymbolicLink(new File(app.getDataDir(), "shared_prefs").toPath(), new File(args[0]).toPath());
            app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                    .putString("flutter.phone_operator_model", "{\"provider\":\"p\",\"model\":\"m\"}").commit();
            ChannelTester dart = new ChannelTester();
            // The Dart side's operator is ready and works on the task it is handed.
            dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/operator", (message, reply) -> { });
            dart.call("dsh/phone/operator", "operatorReady", Map.of("ready", true));
            PhoneEndpoint endpoint = PhoneControl.Companion.get(app).bridge.start(true);
            Socket runtime = new Socket(InetAddress.getLoopbackAddress(), endpoint.tcpPort);
            runtime.setSoTimeout(20);
            PhoneToolServerTest.send(runtime, "{\"token\":\"" + endpoint.token + "\"}");
            Map started = PhoneToolServerTest.call(runtime, 1, "tools/call", "{\"name\":\"task\",\"arguments\":{\"goal\":\"Send the note\"},"
                    + "\"_meta\":{\"dsh-go/phone-caller\":{\"v\":1,\"sessionId\":\"chat:1\",\"runId\":\"r1\",\"callId\":\"c1\",\"dispatchSeq\":1}}}");
            java.util.List tasks = (java.util.List) ((Map) dart.call("dsh/phone", "status", null)).get("tasks");
            if (!Map.of().equals(started.get("result")) || tasks.size() != 1) {
                throw new AssertionError(started + " " + tasks);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
