package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CompanionVoicePluginTest {
    private Application app;
    private ChannelTester dart;
    private List<MethodCall> sent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dart = new ChannelTester();
        sent = dart.listen("dsh/companion_voice");
    }

    private static Map args(Object... pairs) {
        Map map = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Object readyWith(String language, int initStatus) {
        Object[] reply = dart.send("dsh/companion_voice", "ready", args("language", language));
        // The engine answers "ready" only once it reports its init status.
        assertTrue(ChannelTester.decode(reply) == ChannelTester.NO_REPLY);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(initStatus);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        return ChannelTester.decode(reply);
    }

    @Test
    public void speaksTextAndReportsTheUtterance() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en-US"));
        assertEquals(Boolean.TRUE, readyWith("en-US", TextToSpeech.SUCCESS));

        // The request id travels under a blanked key.
        assertEquals(Boolean.TRUE, dart.call("dsh/companion_voice", "speak", args("", "u1", "text", "Hello there", "flush", true)));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Hello there", shadowOf(tts).getLastSpokenText());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());

        shadowOf(tts).getUtteranceProgressListener().onDone("u1");
        ChannelTester.await(() -> sent.size() >= 2);
        MethodCall start = sent.get(0);
        MethodCall done = sent.get(sent.size() - 1);
        assertEquals("event", done.method);
        assertEquals("start", ((Map) start.arguments).get("type"));
        assertEquals("done", ((Map) done.arguments).get("type"));
        assertEquals("u1", ((Map) done.arguments).get(""));
        // The focus is given back a second after the last utterance ended.
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void failedEngineAnswersFalseAndIsRebuiltOnTheNextReady() {
        assertEquals(Boolean.FALSE, readyWith("en-US", TextToSpeech.ERROR));
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Boolean.FALSE, dart.call("dsh/companion_voice", "speak", args("", "u2", "text", "x")));
        readyWith("en-US", TextToSpeech.SUCCESS);
        assertTrue(shadowOf(failed).isShutdown());
    }

    @Test
    public void playsAClipAndReportsItsEnd() throws Exception {
        File first = File.createTempFile("clip", ".mp3");
        File second = File.createTempFile("clip", ".mp3");
        for (File clip : new File[]{first, second}) {
            clip.deleteOnExit();
            Files.write(clip.toPath(), new byte[]{1, 2, 3});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        assertEquals(Boolean.TRUE, dart.call("dsh/companion_voice", "play", args("", "c1", "path", first.getPath())));
        // A second clip replaces the first, which is reported stopped.
        assertEquals(Boolean.TRUE, dart.call("dsh/companion_voice", "play", args("", "c2", "path", second.getPath())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ChannelTester.await(() -> sent.size() >= 4);
        // The clip that ended is not current any more: the next one stops nothing.
        assertEquals(Boolean.TRUE, dart.call("dsh/companion_voice", "play", args("", "c3", "path", first.getPath())));
        ChannelTester.await(() -> sent.size() >= 5);

        List<String> statuses = new ArrayList<>();
        for (MethodCall event : sent) {
            statuses.add(((Map) event.arguments).get("type") + " " + ((Map) event.arguments).get(""));
        }
        assertEquals(List.of("start c1", "stopped c1", "start c2", "done c2", "start c3"), statuses);
    }

    @Test
    public void playWithoutAClipFileIsFalse() {
        assertEquals(Boolean.FALSE, dart.call("dsh/companion_voice", "play", args("", "c1", "path", "/nonexistent/clip.mp3")));
        assertNull(dart.call("dsh/companion_voice", "stop", null));
    }
}
