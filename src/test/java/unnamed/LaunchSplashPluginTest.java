package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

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
        dart = new ChannelTester(app, new LaunchSplashPlugin());
    }

    @After
    public void tearDown() {
        SplashScreenHelper.hasAnimated = false;
        SplashScreenHelper.iconTask = null;
        SplashScreenHelper.splashView = null;
        SplashScreenHelper.launchDurations.clear();
    }

    @Test
    public void beginHandsTheLaunchStateAndIconPixelsToDart() {
        SplashScreenHelper.hasAnimated = true;
        SplashScreenHelper.attributes = Map.of("iconPx", 2, "dark", false);
        byte[] pixels = {1, 2, 3, 4};
        FutureTask<Object> icon = new FutureTask<>(() -> pixels);
        icon.run();
        SplashScreenHelper.iconTask = icon;

        Map<?, ?> launch = (Map<?, ?>) dart.call("dsh/launch", "begin", null);

        assertEquals(Boolean.TRUE, launch.get("active"));
        assertEquals(2, launch.get("iconPx"));
        assertArrayEquals(pixels, (byte[]) launch.get("icon"));
        assertTrue(((List<?>) launch.get("dirs")).contains(app.getFilesDir().getAbsolutePath()));
        assertEquals(app.getPackageName(), ((Map<?, ?>) launch.get("meta")).get("packageName"));
    }

    @Test
    public void withoutASplashBeginIsInactiveAndDoneClearsTheLaunchState() {
        assertEquals(Map.of("active", false), dart.call("dsh/launch", "begin", null));
        SplashScreenHelper.hasAnimated = true;
        SplashScreenHelper.iconTask = new FutureTask<>(() -> null);
        assertNull(dart.call("dsh/launch", "done", null));
        assertEquals(false, SplashScreenHelper.hasAnimated);
        assertNull(SplashScreenHelper.iconTask);
    }

    @Test
    public void revealFadesALeftoverSplashAndAnswersWhenItIsGone() {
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
