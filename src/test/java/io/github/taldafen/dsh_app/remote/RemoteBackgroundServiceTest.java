package io.github.taldafen.dsh_app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DartExecutor;
import unnamed.FlutterEngineCache;
import unnamed.MethodCall;
import unnamed.StandardMethodCodec;

/**
 * K1: MainActivity starts the remote-PC library ("remote-pc-init"); the host bridge pairs a PC,
 * makes it active and lists it; stopping the activity starts RemoteBackgroundService, starting it
 * again stops the service. Needs -Djava.library.path pointing at librc_android.so.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteBackgroundServiceTest {
    private static final String HOST_CHANNEL = "dsh/host";

    @Test
    public void hostBridgePairsAndActivatesPcThatStopKeepsConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get("dsh-main").getDartExecutor();

        JSONObject added = new JSONObject((String) call(dart, "addRemoteDevice", Collections.singletonMap("code", "job-2468")));
        String id = added.getJSONObject("device").getString("id");
        assertEquals("pc-job2468", id);
        assertNull(call(dart, "setActiveRemoteDevice", Collections.singletonMap("deviceId", id)));
        JSONArray devices = new JSONArray((String) call(dart, "listRemoteDevices", null));
        boolean listedActive = false;
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            listedActive |= id.equals(device.getString("id")) && device.getBoolean("active");
        }
        assertTrue(listedActive);

        controller.pause().stop();
        assertEquals(RemoteBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        controller.start();
        assertEquals(RemoteBackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Plays the Dart side: sends the call on the host bridge and runs the main looper until the
     * reply, which comes from a background thread through runOnUiThread for some calls.
     */
    static Object call(DartExecutor dart, String method, Object arguments) throws InterruptedException {
        AtomicReference<Object[]> reply = new AtomicReference<>();
        dart.send(HOST_CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                envelope -> reply.set(new Object[]{StandardMethodCodec.INSTANCE.decodeEnvelope(envelope)}));
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply.get()[0];
    }
}
