package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import io.github.taldafen.dsh_app.speech.VoiceCallService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallPluginTest {
    private Application app;
    private ChannelTester dart;
    private VoiceCallPlugin plugin;
    private List<MethodCall> sent;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        plugin = new VoiceCallPlugin();
        dart = new ChannelTester(app, plugin);
        sent = dart.listen("dsh/speech");
        ShadowAudioTrack.addAudioDataListener(recorder);
        // A quiet microphone that delivers its samples in real time (16 per millisecond).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        plugin.stopCall();
        ShadowAudioTrack.removeAudioDataListener(recorder);
        ShadowAudioRecord.clearSource();
    }

    private static Map args(Object... pairs) {
        Map map = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private List<Map> events(String type) {
        List<Map> found = new ArrayList<>();
        for (MethodCall call : new ArrayList<>(sent)) {
            Map event = (Map) call.arguments;
            if ("event".equals(call.method) && type.equals(event.get("type"))) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void writtenPcmIsPlayedByTheAudioTrack() {
        assertEquals(Boolean.TRUE, dart.call("dsh/speech", "open", args("id", "s1", "rate", 24000)));
        byte[] chunk = new byte[4800];
        for (int i = 0; i < chunk.length; i++) {
            chunk[i] = (byte) (i * 7);
        }
        assertEquals(4800L, ((Number) dart.call("dsh/speech", "write", args("id", "s1", "bytes", chunk))).longValue());
        // A write for another playback is refused with -1.
        assertEquals(-1L, ((Number) dart.call("dsh/speech", "write", args("id", "other", "bytes", chunk))).longValue());
        assertNull(dart.call("dsh/speech", "end", args("id", "s1")));
        ChannelTester.await(() -> events("play").size() >= 2);

        synchronized (played) {
            assertEquals(4800, played.size());
            assertEquals(chunk[4799], played.toByteArray()[4799]);
        }
        List<Map> play = events("play");
        assertEquals("start", play.get(0).get("what"));
        assertEquals("done", play.get(1).get("what"));
        assertEquals("s1", play.get(1).get("id"));
        // Once ended, the playback is gone: writes and waiting report -1.
        assertEquals(-1L, ((Number) dart.call("dsh/speech", "waiting", args("id", "s1"))).longValue());
    }

    @Test
    public void stopEndsThePlaybackAsStopped() {
        dart.call("dsh/speech", "open", args("id", "s2"));
        dart.call("dsh/speech", "stop", null);
        ChannelTester.await(() -> !events("play").isEmpty());
        assertEquals("stopped", events("play").get(0).get("what"));
        assertNull(plugin.currentSession);
    }

    @Test
    public void callNeedsTheMicrophonePermission() {
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        assertEquals("permission", dart.call("dsh/speech", "callStart", args()));
        assertNull(plugin.callSession);
    }

    @Test
    public void backgroundCallShowsMuteAndHangUpAndHangUpEndsIt() {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        assertEquals("ok", dart.call("dsh/speech", "callStart", args("background", true, "title", "  Evening chat  ")));
        assertNotNull(plugin.callSession);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.VOICE_CALL_START", start.getAction());

        ServiceController<VoiceCallService> controller = Robolectric.buildService(VoiceCallService.class, start).create().startCommand(0, 1);
        VoiceCallService service = controller.get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Evening chat", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, shown.actions.length);
        assertEquals("Mute", shown.actions[0].title.toString());
        assertEquals("Hang up", shown.actions[1].title.toString());
        assertTrue(VoiceCallService.callState.foregroundShown);

        // Mute from the notification: the call is muted and the action turns into Unmute.
        controller.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(plugin.callSession.muted);
        ChannelTester.await(() -> !events("callAction").isEmpty());
        assertEquals("mute", events("callAction").get(0).get("action"));
        Notification muted = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(3094);
        assertEquals("Unmute", muted.actions[0].title.toString());

        controller.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 3);
        assertNull(plugin.callSession);
        assertFalse(VoiceCallService.callState.active);
        assertTrue(shadowOf(service).isStoppedBySelf());
        ChannelTester.await(() -> events("callAction").size() >= 2);
        assertEquals("hangUp", events("callAction").get(1).get("action"));
    }
}
