package io.github.taldafen.dsh_app.phone.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** D6: the input probe launches its activity on the display, gets its target, and confirms a tap there. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundInputProbeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aTapOnTheProbeTargetIsConfirmed() throws Exception {
        int id = ShadowDisplayManager.addDisplay("w1080dp-h1920dp");
        Display display = context.getSystemService(DisplayManager.class).getDisplay(id);
        BackgroundInputProbe probe = new BackgroundInputProbe(context, display);
        Handler main = new Handler(Looper.getMainLooper());
        Activity[] window = new Activity[1];
        int[] tapped = new int[2];
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<?> verified = worker.submit(() -> {
            probe.verify((target, downTime) -> {
                tapped[0] = target.getX();
                tapped[1] = target.getY();
                // The injected gesture, as the display's input would deliver it.
                main.post(() -> {
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, target.getX(), target.getY(), 0);
                        window[0].getWindow().getDecorView().dispatchTouchEvent(event);
                        event.recycle();
                    }
                });
                return Unit.INSTANCE;
            });
            return null;
        });
        long deadline = System.currentTimeMillis() + 10_000;
        ActivityController<BackgroundProbeActivity> controller = null;
        while (!verified.isDone() && System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                // The system starts the activity the probe's PendingIntent names.
                assertEquals(BackgroundProbeActivity.class.getName(), started.getComponent().getClassName());
                controller = Robolectric.buildActivity(BackgroundProbeActivity.class, started);
                window[0] = controller.get();
                controller.setup();
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        verified.get(1, TimeUnit.SECONDS);
        assertTrue(tapped[0] > 0 && tapped[1] > 0);
        assertEquals(true, probe.getArmed());

        // Closing the probe finishes its window; the system then destroys it, which the probe awaits.
        Future<?> closed = worker.submit(() -> {
            probe.close();
            return null;
        });
        while (!closed.isDone() && System.currentTimeMillis() < deadline + 10_000) {
            if (window[0].isFinishing() && !window[0].isDestroyed()) controller.destroy();
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        closed.get(1, TimeUnit.SECONDS);
        worker.shutdownNow();
        assertTrue(window[0].isDestroyed());
    }
}
