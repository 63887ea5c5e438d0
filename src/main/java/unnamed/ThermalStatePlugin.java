/*
 * Flutter plugin that reports device and thermal state on the dsh/performance channels. On attach
 * it resets its state, takes a new session number, and installs a method handler and this object
 * as the event stream handler. On Android Q and later it also registers a thermal status listener,
 * records the current status and schedules a cool-down re-check. A background task is started as
 * well. emitState increments sequence and pushes the map from buildState to the current event
 * sink, and it keeps PerformanceMode.lightweight in step with the thermal state whenever a
 * listener is registered.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThermalStatePlugin implements FlutterPlugin, StreamHandler {
    private static final String METHOD_CHANNEL_NAME = "dsh/performance";
    private static final String EVENT_CHANNEL_NAME = "dsh/performance/events";

    /**
     * Main-looper handler on which the cool-down runnable is posted and removed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public EventSinkFactory eventSink;
    /**
     * Increased on every attach; the new value goes to the method handler, the thermal listener
     * and the background task created during that attach.
     */
    public long sessionCounter = 0L;
    /**
     * Increased on every emitState and sent with each state map; the immediate snapshot in
     * onListen does not increase it.
     */
    public long sequence = 0L;
    public boolean listening = false;
    public ThermalState thermalState = new ThermalState();
    /**
     * Holds the simple class name of the last failure, or power_manager_unavailable, and is sent
     * as listenerError.
     */
    public String errorName = null;
    public ThermalStatusListener thermalListener = null;
    public final ArrayList entries = new ArrayList<>();
    public final DispatchingRunnable coolDownRunnable = new DispatchingRunnable(17, this);
    public DeviceInfo deviceInfo;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        // Thermal state, device info and error are reset, so values from an earlier attach are not
        // reported.
        listening = true;
        final long session = ++sessionCounter;
        deviceInfo = null;
        thermalState = new ThermalState();
        errorName = null;
        Context context = binding.applicationContext;

        MethodChannel methodChannel = new MethodChannel(binding.binaryMessenger, METHOD_CHANNEL_NAME);
        methodChannel.setMethodCallHandler(new PerformanceChannelHandler(this, session));

        EventChannel eventChannel = new EventChannel(binding.binaryMessenger, EVENT_CHANNEL_NAME);
        eventChannel.setStreamHandler(this);

        // PowerManager thermal status listeners exist only from API 29 (Q); below that
        // thermalListener stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Object powerService = context.getSystemService(Context.POWER_SERVICE);
            PowerManager powerManager = (powerService instanceof PowerManager) ? (PowerManager) powerService : null;
            ThermalStatusListener listener = new ThermalStatusListener(this, session);
            try {
                if (powerManager == null) {
                    errorName = "power_manager_unavailable";
                } else {
                    // thermalListener is set only after registration succeeds, so an exception
                    // here leaves it null and records the error name.
                    powerManager.addThermalStatusListener(new PluginExecutor(0, this), listener);
                    thermalListener = listener;
                    try {
                        // A failure reading the current status keeps the listener registered and
                        // still schedules the cool-down check.
                        thermalState.updateState(
                            powerManager.getCurrentThermalStatus(),
                            SystemClock.uptimeMillis()
                        );
                    } catch (Throwable e) {
                        errorName = e.getClass().getSimpleName();
                    }
                    scheduleCoolDown();
                }
            } catch (Throwable e) {
                errorName = e.getClass().getSimpleName();
            }
        }

        // Null unless a listener is registered, so devices without thermal support report no
        // lightweight preference.
        PerformanceMode.lightweight = thermalListener != null ? Boolean.valueOf(thermalState.lightweight) : null;

        // Runs BackgroundTask on its own single-thread executor, off the main thread.
        Executor deviceExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(17));
        deviceExecutor.execute(new BackgroundTask(this, context, session, 5));
    }

    @Override
    public final void onListen(Object arguments, EventSinkFactory events) {
        eventSink = events;
        // The snapshot is sent only once deviceInfo is set; before that, the listener waits for
        // the next emitState.
        if (deviceInfo != null) {
            eventSink.success(buildState());
        }
    }

    @Override
    public final void onCancel(Object arguments) {
        eventSink = null;
    }

    public final void emitState() {
        PerformanceMode.lightweight = thermalListener != null ? Boolean.valueOf(thermalState.lightweight) : null;
        sequence++;
        EventSinkFactory eventSinkLocal = eventSink;
        if (eventSinkLocal != null) {
            eventSinkLocal.success(buildState());
        }
    }

    /**
     * Posts the cool-down runnable for 30000 ms after coolSinceUptimeMs, the same figure reported
     * as recoveryAfterMs.
     */
    public final void scheduleCoolDown() {
        // Removing first keeps at most one cool-down post pending; when coolSinceUptimeMs is null,
        // nothing is reposted.
        mainHandler.removeCallbacks(coolDownRunnable);
        Long coolSince = thermalState.coolSinceUptimeMs;
        Long coolAt = coolSince == null ? null : coolSince + 30000L;
        if (coolAt != null) {
            // With coolSince 10000 and now 25000 the delay is 15000; with now 45000 it is negative
            // and is clamped to 0, so the check runs at once.
            long delay = coolAt - SystemClock.uptimeMillis();
            mainHandler.postDelayed(coolDownRunnable, delay < 0 ? 0 : delay);
        }
    }

    /**
     * Builds the map with keys sequence, device (null until device info arrives) and thermal; plus
     * adds listenerError to the thermal entries.
     */
    public final Map buildState() {
        return MapUtils.mapOf(
            new ObjectPair("sequence", sequence),
            new ObjectPair("device", deviceInfo == null ? null : deviceInfo.toMap()),
            new ObjectPair("thermal", MapUtils.plus(
                MapUtils.mapOf(
                    new ObjectPair("supported", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q),
                    new ObjectPair("listening", thermalListener != null),
                    new ObjectPair("status", thermalState.status),
                    new ObjectPair("lightweight", thermalState.lightweight),
                    new ObjectPair("coolSinceUptimeMs", thermalState.coolSinceUptimeMs),
                    new ObjectPair("recoveryAfterMs", 30000L)
                ),
                new ObjectPair("listenerError", errorName)
            ))
        );
    }
}
