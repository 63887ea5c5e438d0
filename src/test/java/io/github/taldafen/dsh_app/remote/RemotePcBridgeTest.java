package io.github.taldafen.dsh_app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The rules under the remote-PC host-bridge calls and the background service, over the
 * rc_android stand-in library (run with -Djava.library.path pointing at librc_android.so).
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePcBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void malformedCodeIsRefusedAndNothingIsPaired() throws Exception {
        RemotePcBridge.INSTANCE.init(app);
        String before = RemotePcBridge.INSTANCE.listDevicesAll();
        String reply = RemotePcBridge.INSTANCE.addDevice("12-3!");
        assertFalse(RemotePcBridgeKt.jsonOk(reply));
        assertEquals("invalid_code", new JSONObject(reply).getString("error"));
        assertEquals(before, RemotePcBridge.INSTANCE.listDevicesAll());
    }

    @Test
    public void hostStopWithoutActivePcStartsNoService() {
        RemotePcBridge.INSTANCE.init(app);
        RemotePcBridge.INSTANCE.setActiveDevice("");
        RemoteBackgroundService.Companion.onHostStarted(app);
        RemoteBackgroundService.Companion.onHostStopped();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceShowsActivePcAndStopsOnceNoneIsActive() throws Exception {
        RemotePcBridge.INSTANCE.init(app);
        JSONObject added = new JSONObject(RemotePcBridge.INSTANCE.addDevice("svc 7788"));
        RemotePcBridge.INSTANCE.setActiveDevice(added.getJSONObject("device").getString("id"));
        ServiceController<RemoteBackgroundService> running = Robolectric.buildService(RemoteBackgroundService.class).create().startCommand(0, 1);
        Notification shown = shadowOf(running.get()).getLastForegroundNotification();
        assertEquals("Keeping PC SVC7788 connected", shown.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(shadowOf(running.get()).isStoppedBySelf());

        RemotePcBridge.INSTANCE.setActiveDevice("");
        ServiceController<RemoteBackgroundService> idle = Robolectric.buildService(RemoteBackgroundService.class).create().startCommand(0, 2);
        assertTrue(shadowOf(idle.get()).isStoppedBySelf());
    }
}
