package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import org.robolectric.shadows.ShadowActivity;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.selfcheck.PhoneSelfCheckTargetActivity;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        PhoneA11yService.instance = null;
        OcrTaskRunner.instance = null;
        dart = new ChannelTester();
        assertEquals(true, dart.call("dsh/phone", "setEnabled", Map.of("enabled", true)));
        activity = dart.activity.get();
    }

    @After
    public void tearDown() {
        PhoneA11yService.instance = null;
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
        ActivityController<? extends Activity>[] probe = new ActivityController[1];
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
    private Map finishedRun(boolean showWindow, ActivityController<? extends Activity>[] probe) throws Exception {
        return finishedRun(showWindow, probe, Map.of("v", 1));
    }

    private Map finishedRun(boolean showWindow, ActivityController<? extends Activity>[] probe, Map args) throws Exception {
        ShizukuService.start(app).inThisProcess().allowPermission(true);
        dart.call("dsh/phone", "setBackgroundMode", Map.of("mode", "shizuku"));
        Map started = (Map) dart.call("dsh/phone", "startPhoneSelfCheck", args);
        assertEquals(started.toString(), true, started.get("accepted"));
        Map run;
        long deadline = System.currentTimeMillis() + 20_000;
        do {
            run = (Map) ((Map) dart.call("dsh/phone", "phoneSelfCheckStatus", null)).get("run");
            ShadowActivity.IntentForResult window = shadowOf(app).getNextStartedActivityForResult();
            if (window != null && showWindow) {
                probe[0] = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(window.intent.getComponent().getClassName()),
                        window.intent, window.options).setup();
            }
            if (probe[0] != null && probe[0].get().isFinishing() && !probe[0].get().isDestroyed()) probe[0].destroy();
            ShadowLooper.idleMainLooper();
        } while (!"finished".equals(run.get("phase")) && System.currentTimeMillis() < deadline);
        assertEquals(run.toString(), "finished", run.get("phase"));
        return run;
    }

    @Test
    public void aRunCancelledDuringItsChannelStepRunsNoFurtherStep() throws Exception {
        ShizukuService.start(app).inThisProcess().allowPermission(true);
        dart.call("dsh/phone", "setBackgroundMode", Map.of("mode", "shizuku"));
        // The device is slow to answer the channel step: it holds the probe's display creation
        // until the user has cancelled the run by its handle.
        CountDownLatch inChannelStep = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        DisplayManager.DisplayListener slowDevice = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                inChannelStep.countDown();
                try {
                    cancelled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }

            @Override
            public void onDisplayChanged(int displayId) {
            }
        };
        DisplayManagerGlobal.getInstance().registerDisplayListener(slowDevice, Runnable::run,
                DisplayManager.EVENT_FLAG_DISPLAY_ADDED, app.getPackageName());
        Map started = (Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1));
        assertEquals(started.toString(), true, started.get("accepted"));
        assertTrue(inChannelStep.await(10, TimeUnit.SECONDS));
        Map cancel = (Map) dart.call("dsh/phone", "cancelPhoneSelfCheck",
                Map.of("v", 1, "runHandle", ((Map) started.get("run")).get("runHandle")));
        assertEquals(cancel.toString(), true, cancel.get("accepted"));
        cancelled.countDown();
        Map[] run = {null};
        ChannelTester.await(() -> "cancelled".equals((run[0] = (Map) ((Map) dart.call("dsh/phone", "phoneSelfCheckStatus", null)).get("run")).get("phase")));
        DisplayManagerGlobal.getInstance().unregisterDisplayListener(slowDevice);
        // Nothing was launched, read or tapped on the display, which went away with the run's scope.
        List<Map> steps = (List<Map>) run[0].get("steps");
        assertEquals(run[0].toString(), List.of("device", "channel", "display", "cleanup"),
                steps.stream().map(step -> step.get("id")).collect(java.util.stream.Collectors.toList()));
        assertEquals("cancelled", steps.get(1).get("status"));
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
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
    public void theTargetProfileDrivesTheTargetActivityOnTheBackgroundDisplay() throws Exception {
        // The device can show activities on secondary displays.
        shadowOf(app.getPackageManager()).setSystemFeature("android.software.activities_on_secondary_displays", true);
        ActivityController<? extends Activity>[] target = new ActivityController[1];
        Map run = finishedRun(true, target, Map.of("v", 1, "profile", "targetC2"));
        List<Map> steps = (List<Map>) run.get("steps");
        assertEquals(run.toString(), List.of("device", "channel", "display", "launch", "tree", "tap", "scroll", "back", "text_zh",
                "text_ascii", "capture", "continuity", "main", "ocr", "cleanup"),
                steps.stream().map(step -> step.get("id")).collect(java.util.stream.Collectors.toList()));
        for (Map step : steps) {
            assertEquals(step.toString(), "pass", step.get("status"));
        }
        // The target ran on the background display, tapped once, with the ASCII text and the last phase.
        PhoneSelfCheckTargetActivity shown = (PhoneSelfCheckTargetActivity) target[0].get();
        assertNotEquals(0, shown.getDisplay().getDisplayId());
        assertEquals("1", shown.counterView.getText().toString());
        assertEquals("DSH CHECK 2048", shown.editView.getText().toString());
        assertEquals("4", shown.phaseView.getText().toString());
        assertEquals(true, shown.isDestroyed());
        // The OCR step read the ASCII text from the captured frame.
        assertTrue(steps.get(13).toString(), ((String) steps.get(13).get("detail")).contains("DSH CHECK 2048"));
        assertEquals("vector=unchanged;focus=unchanged", steps.get(12).get("detail"));
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
    }

    @Test
    public void theTraceSelfCheckReadsTheScreenAndCanBeCancelled() {
        // Without the accessibility service there is nothing to trace.
        Map refused = (Map) dart.call("dsh/phone", "startPhoneTraceSelfCheck", Map.of("v", 1));
        assertEquals(List.of(false, "unavailable"), List.of(refused.get("accepted"), refused.get("reason")));
        assertEquals(false, dart.call("dsh/phone", "cancelPhoneTraceSelfCheck", Map.of("v", 1, "run_handle", "r1")));

        ServiceController<PhoneA11yService> service = Robolectric.buildService(PhoneA11yService.class).create();
        service.get().onServiceConnected();
        Map started = (Map) dart.call("dsh/phone", "startPhoneTraceSelfCheck", Map.of("v", 1));
        assertEquals(started.toString(), true, started.get("accepted"));
        // One run at a time.
        assertEquals("busy", ((Map) dart.call("dsh/phone", "startPhoneTraceSelfCheck", Map.of("v", 1))).get("reason"));
        Map[] trace = {null};
        ChannelTester.await(() -> "passed".equals((trace[0] = traceRun()).get("state")));
        assertEquals(trace[0].toString(), "passed", trace[0].get("state"));
        assertEquals(started.get("run_handle"), trace[0].get("run_handle"));
        assertEquals(3, trace[0].get("reads"));
        assertEquals(3, ((List) trace[0].get("trace_ids")).size());

        // A second run, cancelled by its handle while it traces.
        Map second = (Map) dart.call("dsh/phone", "startPhoneTraceSelfCheck", Map.of("v", 1));
        assertEquals(second.toString(), true, second.get("accepted"));
        assertEquals(true, dart.call("dsh/phone", "cancelPhoneTraceSelfCheck", Map.of("v", 1, "run_handle", second.get("run_handle"))));
        ChannelTester.await(() -> "cancelled".equals((trace[0] = traceRun()).get("state")));
        assertEquals(trace[0].toString(), "cancelled", trace[0].get("state"));
        assertTrue(trace[0].toString(), (Integer) trace[0].get("reads") < 3);
        // Its lease went back: the next run starts.
        assertEquals(true, ((Map) dart.call("dsh/phone", "startPhoneTraceSelfCheck", Map.of("v", 1))).get("accepted"));
        service.destroy();
    }

    private Map traceRun() {
        return (Map) ((Map) dart.call("dsh/phone", "status", null)).get("traceSelfCheck");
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
        dart.activity.pause();
        assertEquals("unavailable",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1))).get("error"));
        dart.activity.resume();
        dart.call("dsh/phone", "setEnabled", Map.of("enabled", false));
        assertEquals("phoneDisabled",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1))).get("error"));
    }
}
