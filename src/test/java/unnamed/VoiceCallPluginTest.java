package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        dart = new ChannelTester();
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
        dart.call("dsh/speech", "callStop", null);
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
        assertEquals(-1L, ((Number) dart.call("dsh/speech", "waiting", args("id", "s2"))).longValue());
    }

    @Test
    public void callNeedsTheMicrophonePermission() {
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        assertEquals("permission", dart.call("dsh/speech", "callStart", args()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backgroundCallShowsMuteAndHangUpAndHangUpEndsIt() {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        assertEquals("ok", dart.call("dsh/speech", "callStart", args("background", true, "title", "  Evening chat  ")));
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
        ChannelTester.await(() -> !events("callAction").isEmpty());
        assertEquals("mute", events("callAction").get(0).get("action"));
        Notification muted = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(3094);
        assertEquals("Unmute", muted.actions[0].title.toString());

        controller.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 3);
        assertFalse(VoiceCallService.callState.active);
        assertTrue(shadowOf(service).isStoppedBySelf());
        ChannelTester.await(() -> events("callAction").size() >= 2);
        assertEquals("hangUp", events("callAction").get(1).get("action"));
    }

    // Lets the capture thread run for ms while the main looper delivers its events.
    private static void hold(long ms) {
        long end = System.currentTimeMillis() + ms;
        ChannelTester.await(() -> System.currentTimeMillis() >= end);
    }

    // A microphone that hears a loud 440 Hz tone for its first loudSamples, then silence, in real time.
    static void micHears(int loudSamples) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = t < loudSamples ? (short) (20000 * Math.sin(2 * Math.PI * 440 * t / 16000.0)) : 0;
                }
                return size;
            }
        });
    }

    @Test
    public void aCallStreamsItsPcmAndSendsTheUtterance() {
        List<Map> pcm = new ArrayList<>();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/voice/events",
                (message, reply) -> pcm.add((Map) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        dart.send("dsh/voice/events", "listen", null);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        micHears(8000);

        assertNull(dart.call("dsh/voice", "streamingPcm", args("source", "call", "pcmSession", 4)));
        assertEquals("ok", dart.call("dsh/speech", "callStart", args("pause", "quick")));

        // Half a second of tone, then quiet: the turn is done.
        ChannelTester.await(() -> !events("utterance").isEmpty());
        assertEquals(Boolean.FALSE, events("speechStart").get(0).get("bargeIn"));
        Map utterance = events("utterance").get(0);
        byte[] wav = (byte[]) utterance.get("wav");
        assertEquals("RIFF", new String(wav, 0, 4));
        int ms = ((Number) utterance.get("ms")).intValue();
        assertEquals(ms * 32, wav.length - 44);
        assertTrue(ms >= 500);
        // Every 20 ms frame of the call also went out on the voice event channel.
        Map first = pcm.get(0);
        assertEquals("call", first.get("source"));
        assertEquals(640, ((byte[]) first.get("bytes")).length);
        assertEquals(4L, ((Number) first.get("pcmSession")).longValue());
    }

    @Test
    public void mutedCallHearsNothingUntilUnmuted() {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        micHears(Integer.MAX_VALUE);
        assertEquals("ok", dart.call("dsh/speech", "callStart", args()));
        dart.call("dsh/speech", "callMute", args("on", true));
        // 300 ms of loud tone while muted: the level reads 0 once, and no speech starts.
        hold(300);
        List<Map> levels = events("micLevel");
        assertEquals(0.0, ((Number) levels.get(levels.size() - 1).get("value")).doubleValue(), 0.0);
        assertEquals(1, levels.stream().filter(level -> ((Number) level.get("value")).doubleValue() == 0.0).count());
        assertTrue(events("speechStart").isEmpty());

        dart.call("dsh/speech", "callMute", args("on", false));
        ChannelTester.await(() -> !events("speechStart").isEmpty());
        assertTrue(((Number) events("micLevel").get(events("micLevel").size() - 1).get("value")).doubleValue() > 0.9);
    }

    @Test
    public void backgroundStartIsSentOnceAndAWithdrawnStartStopsTheService() {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        dart.call("dsh/speech", "callStart", args("background", true));
        Intent start = shadowOf(app).getNextStartedService();
        // While the first start is on its way, asking again sends no second intent.
        assertEquals(Boolean.TRUE, dart.call("dsh/speech", "callBackground", args("on", true)));
        assertNull(shadowOf(app).getNextStartedService());

        // The call leaves the background before the service came up: the late start shows nothing.
        assertEquals(Boolean.FALSE, dart.call("dsh/speech", "callBackground", args("on", false)));
        VoiceCallService late = Robolectric.buildService(VoiceCallService.class, start).create().startCommand(0, 1).get();
        assertTrue(shadowOf(late).isStoppedBySelf());
        assertFalse(VoiceCallService.callState.foregroundShown);
        assertNull(VoiceCallService.activeService);

        // Out of the foreground, the call can't go back to the background; a mute from a stale
        // notification stops only that service.
        dart.activity.pause();
        assertEquals(Boolean.FALSE, dart.call("dsh/speech", "callBackground", args("on", true)));
        assertNull(shadowOf(app).getNextStartedService());
        VoiceCallService stale = Robolectric.buildService(VoiceCallService.class,
                new Intent("io.github.taldafen.dsh_app.VOICE_CALL_TOGGLE_MUTE")).create().startCommand(0, 2).get();
        assertTrue(shadowOf(stale).isStoppedBySelf());
        assertTrue(events("callAction").isEmpty());
    }
}
