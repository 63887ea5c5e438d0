package io.github.taldafen.dsh_app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.R;

import java.net.Socket;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.DshRuntime;
import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;
import unnamed.MethodCall;
import unnamed.PhoneControl;
import unnamed.PhoneEndpoint;
import unnamed.PhoneTask;
import unnamed.PhoneToolServerTest;
import unnamed.StandardMethodCodec;

/** DshService driven by the intents Android delivers to it. */
@RunWith(RobolectricTestRunner.class)
public class DshServiceTest {
    private static final String PREFIX = "io.github.taldafen.dsh_app.";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DshRuntime.instance = null;
        PhoneControl.instance = null;
        // A new process: no activity of the app is in front (another test class may have left one).
        MainActivity.isForeground = false;
    }

    /** B1: INSTALL shows the install progress in the foreground; INSTALL_DONE tells the outcome while the app is away. */
    @Test
    public void installShowsProgressAndItsEndIsNotified() {
        ServiceController<DshService> service = Robolectric.buildService(DshService.class,
                new Intent(PREFIX + "INSTALL").putExtra("upgrade", true)).create().startCommand(0, 1);
        assertEquals(3080, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(service.get().upgrade);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        service.withIntent(new Intent(PREFIX + "INSTALL_DONE").putExtra("ok", false)).startCommand(0, 2);
        assertNull(service.get().installCallback);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        Notification failed = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3082);
        assertEquals(app.getString(R.string.dsh_runtime_failed_title), failed.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * B6: the phone-task notification's back and stop actions on a task the runtime started on the
     * phone tool server, and a task id that is not one (pause and resume: KeepStateOwnerTest).
     */
    @Test
    public void phoneTaskNotificationActions() throws Exception {
        // The Dart side keeps the operator model that runs phone tasks in its settings.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.phone_operator_model", "{\"provider\":\"p\",\"model\":\"m\"}").commit();
        // The app is open, and its Dart side's operator is ready for the tasks it is handed.
        FlutterEngineCache.getInstance().put("dsh-main", null);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = FlutterEngineCache.getInstance().get("dsh-main");
        engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/phone/operator", (message, reply) -> { });
        engine.getDartExecutor().send("dsh/phone/operator",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("operatorReady", Map.of("ready", true))), bytes -> { });
        PhoneControl control = PhoneControl.Companion.get(app);
        PhoneEndpoint endpoint = control.bridge.start(true);
        try (Socket runtime = PhoneToolServerTest.connect(endpoint, endpoint.token)) {
            Map<?, ?> started = PhoneToolServerTest.call(runtime, 1, "tools/call", "{\"name\":\"task\",\"arguments\":{\"goal\":\"Send the note\"},"
                    + "\"_meta\":{\"dsh-go/phone-caller\":{\"v\":1,\"sessionId\":\"chat:1\",\"runId\":\"r1\",\"callId\":\"c1\",\"dispatchSeq\":1}}}");
            assertEquals(String.valueOf(started), Map.of(), started.get("result"));
        } finally {
            control.bridge.stop();
        }
        PhoneTask task = control.currentTask();
        Uri data = Uri.parse("dsh-phone-task:" + task.id);
        ServiceController<DshService> service = Robolectric.buildService(DshService.class).create();

        service.withIntent(new Intent(PREFIX + "PHONE_BACK", data)).startCommand(0, 1);
        assertTrue(task.paused);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), back.getComponent().getPackageName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.withIntent(new Intent(PREFIX + "PHONE_STOP", Uri.parse("dsh-phone-task:first"))).startCommand(0, 2);
        assertNull(task.endReason);
        service.withIntent(new Intent(PREFIX + "PHONE_STOP", data)).startCommand(0, 3);
        assertEquals("\u7528\u6237\u5728\u901a\u77e5\u91cc\u505c\u6b62", task.endReason);
        assertNull(control.currentTask());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        main.pause().stop().destroy();
    }
}
