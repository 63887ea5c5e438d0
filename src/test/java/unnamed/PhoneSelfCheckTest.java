package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;

import android.hardware.display.DisplayManager;
import org.robolectric.shadows.ShadowActivity;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundProbeActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;
import rikka.shizuku.server.ShizukuService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D6: the phone self-check of dsh/phone, from the channel call to the controller's reply. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSelfCheckTest {
    private Application app;
    private ChannelTester dart;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // BackgroundControl is one per process; each test has an application of its own.
        try {
            java.lang.reflect.Field control = BackgroundControl.class.getDeclaredField("instance");
            control.setAccessible(true);
            control.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PhoneControl.instance = null;
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, true).commit();
        dart = new ChannelTester(app, new KeepStateOwner());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.resumedActivities.add(activity);
        dart.engine.attachToActivity(activity);
    }

    @After
    public void tearDown() {
        ActivityTracker.resumedActivities.remove(activity);
    }

    @Test
    public void startWithoutAChannelIsRefusedAndFreesItsLease() {
        // Background mode is off, so no privileged channel can be borrowed.
        Map first = (Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1));
        assertEquals(false, first.get("accepted"));
        assertEquals("channelUnavailable", first.get("error"));
        // The lease went back: a second start is refused for the same reason, not as busy.
        Map second = (Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1, "profile", "targetC2"));
        assertEquals("channelUnavailable", second.get("error"));
        Map status = (Map) dart.call("dsh/phone", "phoneSelfCheckStatus", null);
        assertEquals(true, status.get("accepted"));
        assertNull(status.get("run"));
    }

    @Test
    public void aRunProbesTheChannelADisplayAndInputThenReleasesThem() throws Exception {
        ActivityController<BackgroundProbeActivity>[] probe = new ActivityController[1];
        Map[] run = {finishedRun(true, probe)};
        for (Object step : (List) run[0].get("steps")) {
            assertEquals(step.toString(), "pass", ((Map) step).get("status"));
        }
        assertEquals(List.of("device", "channel", "display", "launch", "tree", "tap", "input_probe", "cleanup"),
                ((List<Map>) run[0].get("steps")).stream().map(step -> step.get("id")).collect(java.util.stream.Collectors.toList()));
        assertEquals(true, probe[0].get().isDestroyed());
        // The display the probe made is gone, and the channel is lent again to the next run.
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
        assertEquals(true, ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1))).get("accepted"));
    }

    /** Starts a self-check and waits for its end; the system starts the probe's window (when it shows one) and destroys it once finished. */
    private Map finishedRun(boolean showWindow, ActivityController<BackgroundProbeActivity>[] probe) throws Exception {
        ShizukuService.start(app).inThisProcess().allowPermission(true);
        dart.call("dsh/phone", "setBackgroundMode", Map.of("mode", "shizuku"));
        Map started = (Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1));
        assertEquals(started.toString(), true, started.get("accepted"));
        Map run;
        long deadline = System.currentTimeMillis() + 20_000;
        do {
            run = (Map) ((Map) dart.call("dsh/phone", "phoneSelfCheckStatus", null)).get("run");
            ShadowActivity.IntentForResult window = shadowOf(app).getNextStartedActivityForResult();
            if (window != null && showWindow) probe[0] = Robolectric.buildActivity(BackgroundProbeActivity.class, window.intent, window.options).setup();
            if (probe[0] != null && probe[0].get().isFinishing() && !probe[0].get().isDestroyed()) probe[0].destroy();
            ShadowLooper.idleMainLooper();
        } while (!"finished".equals(run.get("phase")) && System.currentTimeMillis() < deadline);
        assertEquals(run.toString(), "finished", run.get("phase"));
        return run;
    }

    @Test
    public void aProbeWindowThatNeverShowsFailsTheLaunchAndStopsTheProbe() throws Exception {
        List<Map> steps = (List<Map>) finishedRun(false, new ActivityController[1]).get("steps");
        Map launch = steps.get(3);
        assertEquals(List.of("launch", "fail", "inputWindowNotReady"), List.of(launch.get("id"), launch.get("status"), launch.get("error")));
        assertEquals(launch.toString(), true, ((String) launch.get("detail")).startsWith("probe-v1;stage=activity_start;"));
        // Nothing was read or tapped; the display still went away with the run's scope.
        assertEquals(List.of("device", "channel", "display", "launch", "cleanup"),
                steps.stream().map(step -> step.get("id")).collect(java.util.stream.Collectors.toList()));
        assertEquals("pass", steps.get(4).get("status"));
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
    }

    @Test
    public void theTraceSelfCheckNeedsTheAccessibilityService() {
        Map start = (Map) dart.call("dsh/phone", "startPhoneTraceSelfCheck", Map.of("v", 1));
        assertEquals(false, start.get("accepted"));
        assertEquals("unavailable", start.get("reason"));
        // No run was started, so there is none to cancel; the reply is a bare boolean.
        assertEquals(false, dart.call("dsh/phone", "cancelPhoneTraceSelfCheck", Map.of("v", 1, "run_handle", "r1")));
        // Detaching the activity cancels the session's trace run, if any.
        dart.engine.detachFromActivity();
    }

    @Test
    public void argumentsMustHaveTheExactShape() {
        assertEquals("invalidArguments",
                ((Map) dart.call("dsh/phone", "phoneSelfCheckStatus", Map.of())).get("error"));
        assertEquals("invalidArguments",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1, "profile", "other"))).get("error"));
        assertEquals("invalidArguments",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1L))).get("error"));
        Map cancel = (Map) dart.call("dsh/phone", "cancelPhoneSelfCheck", Map.of("v", 1, "runHandle", "none"));
        assertEquals(false, cancel.get("accepted"));
    }

    @Test
    public void startNeedsTheAppInFrontAndPhoneControlOn() {
        ActivityTracker.resumedActivities.remove(activity);
        assertEquals("unavailable",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1))).get("error"));
        ActivityTracker.resumedActivities.add(activity);
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, false).commit();
        assertEquals("phoneDisabled",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1))).get("error"));
    }
}
