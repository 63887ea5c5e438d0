package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThermalStatePluginTest.ThermalPowerManager.class)
public class ThermalStatePluginTest {
    /** Robolectric shadows only the one-argument thermal listener; the plug-in passes an executor. */
    @Implements(PowerManager.class)
    public static class ThermalPowerManager extends ShadowPowerManager {
        static final List<PowerManager.OnThermalStatusChangedListener> listeners = new java.util.ArrayList<>();

        @Implementation
        protected void addThermalStatusListener(java.util.concurrent.Executor executor, PowerManager.OnThermalStatusChangedListener listener) {
            listeners.add(listener);
        }
    }

    private static void report(int status) {
        for (PowerManager.OnThermalStatusChangedListener listener : ThermalPowerManager.listeners) {
            listener.onThermalStatusChanged(status);
        }
        ShadowLooper.idleMainLooper();
    }

    private Application app;
    private ShadowPowerManager power;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThermalPowerManager.listeners.clear();
        power = shadowOf(app.getSystemService(PowerManager.class));
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_LIGHT);
        dart = new ChannelTester();
    }

    @Test
    public void snapshotWaitsForDeviceFactsAndReportsTheThermalState() {
        Object[] reply = dart.send("dsh/performance", "snapshot", null);
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        Map<?, ?> state = (Map<?, ?>) ChannelTester.decode(reply);
        Map<?, ?> device = (Map<?, ?>) state.get("device");
        assertEquals(android.os.Build.VERSION.SDK_INT, device.get("sdkInt"));
        Map<?, ?> thermal = (Map<?, ?>) state.get("thermal");
        assertEquals(Boolean.TRUE, thermal.get("listening"));
        assertEquals(PowerManager.THERMAL_STATUS_LIGHT, thermal.get("status"));
        assertEquals(Boolean.FALSE, thermal.get("lightweight"));
    }

    @Test
    public void aSevereStatusGoesOutOnTheEventStreamAndTurnsLightweightOn() {
        List<MethodCall> events = new java.util.ArrayList<>();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/performance/events", (message, reply) -> {
            events.add(new MethodCall("event", StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
            reply.reply(null);
        });
        dart.call("dsh/performance/events", "listen", null);
        dart.call("dsh/performance", "snapshot", null);
        events.clear();

        report(PowerManager.THERMAL_STATUS_SEVERE);

        assertEquals(1, events.size());
        Map<?, ?> thermal = (Map<?, ?>) ((Map<?, ?>) events.get(0).arguments).get("thermal");
        assertEquals(PowerManager.THERMAL_STATUS_SEVERE, thermal.get("status"));
        assertEquals(Boolean.TRUE, thermal.get("lightweight"));
        assertEquals(Boolean.TRUE, PerformanceMode.lightweight);
    }

    @Test
    public void lightweightEndsOnlyAfterThirtySecondsBelowSevere() {
        ThermalState state = new ThermalState();
        state.updateState(PowerManager.THERMAL_STATUS_CRITICAL, 1000L);
        assertTrue(state.lightweight);
        state.updateState(PowerManager.THERMAL_STATUS_MODERATE, 2000L);
        assertTrue(state.lightweight);
        assertEquals(Long.valueOf(2000L), state.coolSinceUptimeMs);
        state.updateState(PowerManager.THERMAL_STATUS_MODERATE, 31999L);
        assertTrue(state.lightweight);
        state.updateState(PowerManager.THERMAL_STATUS_SEVERE, 31999L);
        assertNull(state.coolSinceUptimeMs);
        state.updateState(PowerManager.THERMAL_STATUS_NONE, 40000L);
        state.updateState(PowerManager.THERMAL_STATUS_NONE, 70000L);
        assertFalse(state.lightweight);
        assertNull(state.coolSinceUptimeMs);
    }

    @Test
    public void theCoolDownTimerEndsLightweightWithoutANewReading() {
        report(PowerManager.THERMAL_STATUS_SEVERE);
        report(PowerManager.THERMAL_STATUS_LIGHT);
        assertEquals(Boolean.TRUE, thermal().get("lightweight"));
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Boolean.FALSE, thermal().get("lightweight"));
    }

    private Map<?, ?> thermal() {
        return (Map<?, ?>) ((Map<?, ?>) dart.call("dsh/performance", "snapshot", null)).get("thermal");
    }
}
