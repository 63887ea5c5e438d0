/*
 * Answers method-channel calls for one ThermalStatePlugin session. Calls from a stale session or a
 * stopped plugin get a "detached" error, and anything but "snapshot" is not implemented. Snapshots
 * are answered from buildState, or queued until device info exists.
 */
package unnamed;

import java.util.Map;

public final class PerformanceChannelHandler
        implements MethodCallHandler {

    public final ThermalStatePlugin tracker;

    public final long sessionId;

    public PerformanceChannelHandler(
            ThermalStatePlugin tracker,
            long sessionId
    ) {
        this.tracker = tracker;
        this.sessionId = sessionId;
    }

    @Override
    public final void onMethodCall(
            MethodCall call,
            ResultCallback5 result
    ) {
        call.getClass();

        ThermalStatePlugin plugin = this.tracker;

        // The handler keeps the session id it was built with; once the plugin's counter moves on,
        // this handler only reports detached.
        if (!plugin.listening
                || plugin.sessionCounter != sessionId) {

            result
                    .error(
                            "detached",
                            "Performance channel detached",
                            null
                    );

            return;
        }

        if (!call.method.equals("snapshot")) {

            result
                    .notImplemented();

            return;
        }

        Map snapshot;

        if (plugin.deviceInfo == null) {

            // The result is parked in plugin.entries rather than answered, so the caller waits
            // until that list is drained.
            plugin.entries.add(result);

            return;
        }

        snapshot = plugin.buildState();

        result
                .success(snapshot);
    }
}
