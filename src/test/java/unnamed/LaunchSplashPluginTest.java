package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;

import io.github.taldafen.dsh_app.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchSplashPluginTest {
    private Application app;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test is a process's first launch.
        SplashScreenHelper.iconPrepared = false;
        dart = new ChannelTester();
    }

    @After
    public void tearDown() {
        SplashScreenHelper.iconPrepared = false;
        SplashScreenHelper.hasAnimated = false;
        SplashScreenHelper.iconTask = null;
        SplashScreenHelper.splashView = null;
        SplashScreenHelper.launchDurations.clear();
    }

    @Test
    public void beginHandsTheLaunchStateAndIconPixelsToDart() {
        Map<?, ?> launch = (Map<?, ?>) dart.call("dsh/launch", "begin", null);

        assertEquals(Boolean.TRUE, launch.get("active"));
        // The icon is 160 dp.
        assertEquals((int) (app.getResources().getDisplayMetrics().density * 160 + 0.5f), launch.get("iconPx"));
        assertTrue(((byte[]) launch.get("icon")).length > 0);
        assertTrue(((List<?>) launch.get("dirs")).contains(app.getFilesDir().getAbsolutePath()));
        assertEquals(app.getPackageName(), ((Map<?, ?>) launch.get("meta")).get("packageName"));
    }

    @Test
    public void doneClearsTheLaunchStateAndBeginIsInactiveAfterIt() {
        assertNull(dart.call("dsh/launch", "done", null));
        assertEquals(false, SplashScreenHelper.hasAnimated);
        assertNull(SplashScreenHelper.iconTask);
        assertEquals(Map.of("active", false), dart.call("dsh/launch", "begin", null));
    }

    @Test
    public void theChosenIconsLaunchThemeIsAppliedAndTheNextLaunchShowsItsIcon() {
        SharedPreferences launchTheme = app.getSharedPreferences("launch_theme", 0);
        assertEquals("LaunchTheme.Mist", launchTheme.getString("applied", null));
        // The first launch had no theme applied before it, so its splash has no system icon.
        assertEquals(false, ((Map<?, ?>) dart.call("dsh/launch", "begin", null)).get("systemIcon"));

        // The icon in effect is the default one, mist (the other icons' names are blanked).
        assertNull(dart.call("dsh/launch", "syncTheme", null));
        assertEquals(R.style.LaunchTheme_Mist, ((org.robolectric.fakes.RoboSplashScreen) dart.activity.get().getSplashScreen()).getSplashScreenTheme());

        SplashScreenHelper.iconPrepared = false;
        dart = new ChannelTester();
        assertEquals(true, ((Map<?, ?>) dart.call("dsh/launch", "begin", null)).get("systemIcon"));
    }

    @Test
    public void revealFadesALeftoverSplashAndAnswersWhenItIsGone() {
        assertNull(dart.call("dsh/launch", "done", null));
        assertEquals(false, dart.call("dsh/launch", "reveal", null));
        View leftover = new View(app);
        SplashScreenHelper.splashView = leftover;
        Object[] reply = dart.send("dsh/launch", "reveal", null);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        assertEquals(true, ChannelTester.decode(reply));
        assertNull(SplashScreenHelper.splashView);
        assertEquals(0f, leftover.getAlpha(), 0f);
    }
}
