package io.github.taldafen.dsh_app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import unnamed.FlutterEngineCache;

/**
 * The rules under the remote-PC host-bridge calls (dsh/host on MainActivity's engine) and the
 * background service, over the rc_android stand-in library (run with -Djava.library.path pointing
 * at librc_android.so).
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePcBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> activity;

    @Before
    public void launch() {
        FlutterEngineCache.getInstance().put("dsh-main", null);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Object host(String method, Object arguments) throws InterruptedException {
        return RemoteBackgroundServiceTest.call(FlutterEngineCache.getInstance().get("dsh-main").getDartExecutor(), method, arguments);
    }

    /** The user leaves the app; the intent that starts the remote-PC service, or null. */
    private Intent leave() {
        while (shadowOf(app).getNextStartedService() != null) {
            // what the launch started
        }
        activity.pause().stop();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void malformedCodeIsRefusedAndNothingIsPaired() throws Exception {
        Object before = host("listRemoteDevices", null);
        JSONObject reply = new JSONObject((String) host("addRemoteDevice", Map.of("code", "12-3!")));
        assertFalse(reply.optBoolean("ok", false));
        assertEquals("invalid_code", reply.getString("error"));
        assertEquals(before, host("listRemoteDevices", null));
    }

    @Test
    public void hostStopWithoutActivePcStartsNoService() throws Exception {
        assertNull(host("setActiveRemoteDevice", Map.of("deviceId", "")));
        assertNull(leave());
    }

    @Test
    public void serviceShowsActivePcAndStopsOnceNoneIsActive() throws Exception {
        JSONObject added = new JSONObject((String) host("addRemoteDevice", Map.of("code", "svc 7788")));
        host("setActiveRemoteDevice", Map.of("deviceId", added.getJSONObject("device").getString("id")));
        Intent start = leave();
        ServiceController<RemoteBackgroundService> running = Robolectric.buildService(RemoteBackgroundService.class, start).create().startCommand(0, 1);
        Notification shown = shadowOf(running.get()).getLastForegroundNotification();
        assertEquals("Keeping PC SVC7788 connected", shown.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(shadowOf(running.get()).isStoppedBySelf());

        host("setActiveRemoteDevice", Map.of("deviceId", ""));
        ServiceController<RemoteBackgroundService> idle = Robolectric.buildService(RemoteBackgroundService.class, start).create().startCommand(0, 2);
        assertTrue(shadowOf(idle.get()).isStoppedBySelf());
    }
}
