package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.os.Vibrator;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SoundHapticsPluginTest {
    private Application app;
    private ChannelTester dart;
    private ShadowVibrator vibrator;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dart = new ChannelTester();
        vibrator = shadowOf(app.getSystemService(Vibrator.class));
    }

    @Test
    public void aRegisteredPatternPlaysAsOneWaveformAndStopCancelsIt() {
        vibrator.setHasVibrator(true);
        vibrator.setHasAmplitudeControl(true);
        assertEquals(Map.of("haptics", true, "sounds", true), dart.call("dsh/feel", "probe", null));

        // [start, amplitude, sharpness, duration]: a tap at 0 and a 200 ms swell at 100
        dart.call("dsh/feel", "patterns", Map.of("send", List.of(List.of(100, 0.6, 0.2, 200), List.of(0, 1.0, 0.8, 0))));
        dart.call("dsh/feel", "haptic", "send");

        assertTrue(vibrator.isVibrating());
        // tap 12 ms, gap to 100, then four 50 ms ramp steps
        assertEquals(12L + 88L + 200L, vibrator.getMilliseconds());
        dart.call("dsh/feel", "stop", "send");
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void withoutAmplitudeControlTapsCollapseAndSwellsAreDropped() {
        vibrator.setHasVibrator(true);
        vibrator.setHasAmplitudeControl(false);
        dart.call("dsh/feel", "patterns", Map.of("two", List.of(List.of(0, 0.3, 0.5, 0), List.of(80, 0.9, 0.5, 0)),
                "swell", List.of(List.of(0, 0.5, 0.5, 300)), "bad", List.of(List.of(0, 1))));
        dart.call("dsh/feel", "haptic", "two");
        // one predefined effect (no fixed duration) for both taps
        assertEquals(-1L, vibrator.getMilliseconds());
        ShadowVibrator.reset();
        dart.call("dsh/feel", "haptic", "swell");
        dart.call("dsh/feel", "haptic", "bad");
        assertEquals(null, vibrator.getVibrationAttributesFromLastVibration());
    }

    @Test
    public void aSoundPlaysOnceLoadedAndOnlyInNormalRingerMode() {
        dart.call("dsh/feel", "load", Map.of("tick", "/sounds/tick.ogg"));
        ShadowSoundPool pool = shadowOf(((SoundHapticsPlugin) dart.engine.getPlugins().get(SoundHapticsPlugin.class)).soundPool);
        dart.call("dsh/feel", "play", "tick");
        assertFalse(pool.wasPathPlayed("/sounds/tick.ogg"));
        pool.notifyPathLoaded("/sounds/tick.ogg", true);
        assertTrue(pool.wasPathPlayed("/sounds/tick.ogg"));

        pool.clearPlayed();
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        dart.call("dsh/feel", "play", "tick");
        assertFalse(pool.wasPathPlayed("/sounds/tick.ogg"));
    }
}
