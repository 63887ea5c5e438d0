package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsPluginTest {
    private Application app;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dart = new ChannelTester();
    }

    @Test
    public void recordedEvidenceIsStoredPerSourceAndBadEventsAreRefused() throws Exception {
        assertNull(dart.call("dsh/diagnostics", "recordVoiceStage", Map.of("stage", "listening", "backend", "system")));
        assertNull(dart.call("dsh/diagnostics", "recordAppError", Map.of("source", "flutter", "errorType", "StateError")));

        // Each source keeps its own JSON file of sanitized events.
        EvidenceStore store = DiagnosticEvidence.store(app);
        org.json.JSONArray stages = new org.json.JSONArray(new String(java.nio.file.Files.readAllBytes(store.fileFor("voiceStages").toPath())));
        assertEquals(1, stages.length());
        assertEquals("listening", stages.getJSONObject(0).getString("stage"));
        assertEquals("system", stages.getJSONObject(0).getString("backend"));
        assertTrue(store.fileFor("appErrors").isFile());

        Object refused = dart.call("dsh/diagnostics", "recordVoiceStage", Map.of("stage", "dancing"));
        assertEquals("invalid_evidence", ((FlutterException) refused).code);
        assertEquals("invalid_evidence", ((FlutterException) dart.call("dsh/diagnostics", "recordAppError", "text")).code);
    }

    @Test
    public void theKeyboardProbeNeedsAFocusedActivityAndRunsOneAtATime() {
        dart.activity.pause();
        Map<?, ?> notInFront = (Map<?, ?>) dart.call("dsh/diagnostics", "collectSystemIme", null);
        assertEquals("cancelled", notInFront.get("code"));

        dart.activity.resume();
        Object[] first = dart.send("dsh/diagnostics", "collectSystemIme", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("busy", ((Map<?, ?>) dart.call("dsh/diagnostics", "collectSystemIme", null)).get("code"));

        dialog.cancel();
        ChannelTester.await(() -> first[0] != ChannelTester.NO_REPLY);
        assertEquals("denied", ((Map<?, ?>) ChannelTester.decode(first)).get("code"));
        assertNull(dart.call("dsh/diagnostics", "cancelSystemIme", null));
    }
}
