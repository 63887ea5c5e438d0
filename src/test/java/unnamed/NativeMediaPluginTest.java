package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NativeMediaPluginTest {
    private Application app;
    private ChannelTester dart;
    private Activity activity;
    private List<Map> events;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DictationSessions.pendingSession = null;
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
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        dart = new ChannelTester();
        activity = dart.activity.get();
        events = new ArrayList<>();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/native-media/events",
                (message, reply) -> events.add((Map) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        dart.send("dsh/native-media/events", "listen", null);
    }

    @After
    public void tearDown() {
        // The Dart side's stream ends, which lets the owner go.
        dart.call("dsh/native-media/events", "cancel", null);
        dart.call("dsh/voice", "cancel", null);
        ShadowAudioRecord.clearSource();
    }

    private static Map owner(String lease, Object... pairs) {
        Map map = new HashMap();
        map.put("owner", "weather");
        map.put("generation", 1);
        map.put("lease", lease);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private LinearLayout bar() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LinearLayout) {
                return (LinearLayout) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void ownerShowsACaptionAndVoiceCaptureGivesWayToDictation() {
        assertNull(dart.call("dsh/native-media", "activate", owner("L1", "pluginTitle", "Weather")));
        assertNull(dart.call("dsh/native-media", "showOverlay", owner("L1", "text", "Rain\u0007at noon")));
        assertEquals("Rain at noon", ((TextView) bar().getChildAt(1)).getText().toString());

        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        assertNull(dart.call("dsh/native-media", "startVoice", owner("L1")));
        // The recording shows its indicator with the owner's title.
        assertEquals("\u25CF Weather", ((TextView) bar().getChildAt(0)).getText().toString());

        // A dictation takes the microphone: the owner is revoked and hears why.
        dart.call("dsh/voice", "startRecorder", new HashMap());
        ChannelTester.await(() -> !events.isEmpty());
        Map revoked = events.get(0);
        assertEquals("owner.revoked", revoked.get("kind"));
        assertEquals("dictation", revoked.get("reason"));
        assertEquals("weather", revoked.get("owner"));
        assertNull(bar());
    }

    @Test
    public void callsOfAnotherLeaseAreRefused() {
        dart.call("dsh/native-media", "activate", owner("L1"));
        FlutterException stale = (FlutterException) dart.call("dsh/native-media", "showOverlay", owner("L0", "text", "x"));
        assertEquals("stale-owner", stale.code);
        // Disposing what is not held goes quietly and keeps the owner.
        assertNull(dart.call("dsh/native-media", "disposeOwner", owner("L0")));
        assertNull(dart.call("dsh/native-media", "showOverlay", owner("L1", "text", "x")));
        FlutterException tooLong = (FlutterException) dart.call("dsh/native-media", "showOverlay", owner("L1", "text", "x".repeat(241)));
        assertEquals("bad-request", tooLong.code);
    }

    @Test
    public void playAcceptsOnlyTheOwnersIssuedClip() {
        dart.call("dsh/native-media", "activate", owner("L1"));
        FlutterException outside = (FlutterException) dart.call("dsh/native-media", "play", owner("L1", "privatePath", "/etc/clip", "contentType", "audio/mpeg"));
        assertEquals("media-invalid", outside.code);
    }

    @Test
    public void issuedClipPlaysAndTheUsersSpeechStopsIt() throws Exception {
        File clip = new File(app.getCacheDir(), "native-media/weather/clip");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getCanonicalPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The microphone hears 1 s of a loud tone, then silence, in real time.
        VoiceCallPluginTest.micHears(16000);
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");

        dart.call("dsh/native-media", "activate", owner("L1"));
        assertNull(dart.call("dsh/native-media", "play", owner("L1", "privatePath", clip.getPath(), "contentType", "audio/mpeg")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dart.call("dsh/native-media", "resume", owner("L1")));
        MediaPlayer playing = players.get(players.size() - 1);
        assertTrue(playing.isPlaying());

        // Listening while the clip plays: the gate is ducked, so the clip's first 400 ms can't start speech.
        assertNull(dart.call("dsh/native-media", "startVoice", owner("L1")));
        assertTrue(((NativeMediaPlugin) dart.engine.getPlugins().get(NativeMediaPlugin.class)).speechCapture.ducking);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ChannelTester.await(() -> !events.isEmpty());
        Map start = events.get(0);
        assertEquals("voice.speechStart", start.get("kind"));
        assertEquals(Boolean.TRUE, start.get("localStopped"));
        // The clip was closed before the host heard of the speech.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        ChannelTester.await(() -> events.size() >= 2);
        assertEquals("voice.speechEnd", events.get(1).get("kind"));
    }
}
