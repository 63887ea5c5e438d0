package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionPluginTest {
    private Application app;
    private ChannelTester dart;
    private List<Map> events;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DictationState.activeStream = null;
        // The microphone hears a steady 440 Hz tone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (t++) / 16000.0));
                }
                return size;
            }
        });
        dart = new ChannelTester();
        events = new ArrayList<>();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/voice/events",
                (message, reply) -> events.add((Map) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        dart.send("dsh/voice/events", "listen", null);
    }

    @After
    public void tearDown() {
        dart.call("dsh/voice", "cancel", null);
        ShadowAudioRecord.clearSource();
    }

    private static Map args(Object... pairs) {
        Map map = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private List<Map> ofType(String type) {
        List<Map> found = new ArrayList<>();
        for (Map event : events) {
            if (type.equals(event.get("type"))) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void recordingStreamsPcmAndStopReturnsTheWav() {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        assertNull(dart.call("dsh/voice", "streamingPcm", args("source", "dictation", "pcmSession", 7)));
        assertNull(dart.call("dsh/voice", "startRecorder", args("maxSeconds", 1, "sessionId", 3)));
        // One second of audio reaches the limit; its 20 ms chunks arrive as "pcm" events.
        ChannelTester.await(() -> !ofType("limit").isEmpty() && ofType("pcm").size() >= 10);
        Map pcm = ofType("pcm").get(0);
        assertEquals(640, ((byte[]) pcm.get("bytes")).length);
        assertEquals(16000, pcm.get("rate"));
        assertEquals("dictation", pcm.get("source"));
        assertEquals(7L, ((Number) pcm.get("pcmSession")).longValue());
        Map level = ofType("level").get(0);
        assertEquals(3L, ((Number) level.get("sessionId")).longValue());
        assertTrue(((Number) level.get("value")).doubleValue() > 0.5);

        Object wav = dart.call("dsh/voice", "stop", null);
        ByteBuffer header = ByteBuffer.wrap((byte[]) wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String((byte[]) wav, 0, 4));
        // 16 kHz mono 16-bit: one second of samples after the 44-byte header.
        assertEquals(16000, header.getInt(24));
        assertEquals(32000, header.getInt(40));
    }

    @Test
    public void dictationSendsPartialFinalAndEnd() {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        assertNull(dart.call("dsh/voice", "startRecognizer", args("language", "de-DE", "sessionId", 5)));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("de-DE", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle partial = new Bundle();
        partial.putStringArrayList("results_recognition", new ArrayList<>(List.of(" Guten ")));
        shadowOf(recognizer).triggerOnPartialResults(partial);
        Bundle done = new Bundle();
        done.putStringArrayList("results_recognition", new ArrayList<>(List.of("Guten Tag", "Gute Nacht")));
        shadowOf(recognizer).triggerOnResults(done);
        ChannelTester.await(() -> !ofType("end").isEmpty());

        assertEquals("Guten", ofType("partial").get(0).get("text"));
        assertEquals("Guten Tag", ofType("final").get(0).get("text"));
        assertEquals(5L, ((Number) ofType("end").get(0).get("sessionId")).longValue());
        // The recognizer is let go once its final result is in; a later stop has nothing to stop.
        assertTrue(shadowOf(recognizer).isDestroyed());
        assertNull(dart.call("dsh/voice", "stop", null));
    }

    @Test
    public void recordingWithoutMicrophonePermissionIsRefused() {
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        Object reply = dart.call("dsh/voice", "startRecorder", args("sessionId", 1));
        FlutterException error = (FlutterException) reply;
        assertEquals("permission", error.code);
        assertEquals(9, ((Map) error.details).get("code"));
        assertEquals("denied", dart.call("dsh/voice", "permission", null));
        // The failure is reported with its code, name and stage in the diagnostics snapshot.
        Map voice = (Map) ((Map) dart.call("dsh/diagnostics", "info", null)).get("voice");
        Map failure = (Map) ((List) voice.get("recentFailures")).get(0);
        assertEquals(9L, failure.get("code"));
        assertEquals("INSUFFICIENT_PERMISSIONS", failure.get("name"));
        assertEquals("record", failure.get("stage"));
        assertEquals(Build.VERSION.SDK_INT, ((Number) failure.get("sdk")).intValue());
    }

    @Test
    public void pcmStreamRulesKeepTheNewerSession() {
        FlutterException bad = (FlutterException) dart.call("dsh/voice", "streamingPcm", args("source", "radio", "pcmSession", 1));
        assertEquals("pcm-source", bad.code);
        assertNull(DictationState.activeStream);
        dart.call("dsh/voice", "streamingPcm", args("source", "call", "pcmSession", 2));
        // A late clear of session 1 leaves session 2's stream in place; its own clear removes it.
        dart.call("dsh/voice", "streamingPcm", args("pcmSession", 1));
        assertEquals(2L, DictationState.activeStream.timestampMs);
        dart.call("dsh/voice", "streamingPcm", args("pcmSession", 2));
        assertNull(DictationState.activeStream);
    }

    @Test
    public void permissionIsAskedThroughTheActivityAndCapabilitiesAreReported() {
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        Activity activity = dart.activity.get();
        Object[] asked = dart.send("dsh/voice", "requestPermission", null);
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A second request while the dialog is open is refused.
        assertEquals("busy", ((FlutterException) dart.call("dsh/voice", "requestPermission", null)).code);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        ChannelTester.await(() -> asked[0] != ChannelTester.NO_REPLY);
        assertEquals("granted", ChannelTester.decode(asked));

        Map capabilities = (Map) dart.call("dsh/voice", "capabilities", null);
        assertEquals(Boolean.TRUE, capabilities.get("recorder"));
        assertEquals(android.speech.SpeechRecognizer.isRecognitionAvailable(app), capabilities.get("recognizer"));
        assertEquals(Boolean.TRUE, dart.call("dsh/voice", "openSettings", null));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
